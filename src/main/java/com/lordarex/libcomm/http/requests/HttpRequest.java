/*
 * Base request that holds a RequestProvider. toHttpUrl hands URL building to that provider, and
 * toPostContent encodes the FormParam fields. Subclasses supply the method path that gets appended
 * to the base URL.
 */
package com.lordarex.libcomm.http.requests;

public abstract class HttpRequest {

	protected RequestProvider mProvider;

	public HttpRequest(RequestProvider provider) {
		mProvider = provider;
	}

	public RequestProvider getProvider() {
		return mProvider;
	}

	protected void setProvider(RequestProvider provider) {
		mProvider = provider;
	}

	/**
	 * Cookies are off by default; subclasses may override this to return true.
	 */
	public boolean enableCookie() {
		return false;
	}

	public String toHttpUrl(String charset) {
		return getProvider().getRequestUrl(this, charset);
	}

	public String toPostContent(String charset) {
		return RequestParamEncoder.encodePostParams(this, charset);
	}

	public abstract String getRequestMethod();
	
}
