/*
 * Abstract request base that just hands its provider up to HttpRequest.
 */
package com.lordarex.libcomm.http.requests;

public abstract class HttpPostParams extends HttpRequest {

	public HttpPostParams(RequestProvider provider) {
		super(provider);
	}

}
