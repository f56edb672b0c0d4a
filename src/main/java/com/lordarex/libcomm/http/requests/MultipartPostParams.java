/*
 * Post request whose MultipartParam fields become a multipart body; the content type set here is
 * applied only to File parts.
 */
package com.lordarex.libcomm.http.requests;

import org.apache.http.entity.mime.MultipartEntity;

public abstract class MultipartPostParams extends HttpPostParams {

	/**
	 * Stays empty until setContentType is called, and is passed unchanged to every FileBody built
	 * from this request.
	 */
	private String contentType = "";
	
	public MultipartPostParams(RequestProvider provider) {
		super(provider);
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public MultipartEntity toMultipartEntity(String charset) {
		return RequestParamEncoder.buildMultipartEntity(this, contentType, charset);
	}

}
