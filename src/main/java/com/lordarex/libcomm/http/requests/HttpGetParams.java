/*
 * Abstract request base that only passes its provider to HttpRequest.
 */
package com.lordarex.libcomm.http.requests;

public abstract class HttpGetParams extends HttpRequest {

	public HttpGetParams(RequestProvider provider) {
		super(provider);
	}
	
}
