package com.lordarex.libcomm.http.requests;

/**
 * Subclasses supply the path through getRequestMethod. Fields annotated with GetParam go into the
 * URL and fields annotated with PostParam go into the body.
 */
public abstract  class HttpRequestParams {
	protected RequestUrlProvider mProvider =null ;
	public HttpRequestParams(RequestUrlProvider provider){
		mProvider = provider;
	}
	public abstract String getRequestMethod();
	
	public String toHttpUrl(String charset){
		// mProvider must be non-null before any URL is built.
		return mProvider.getRequestUrl(this, charset); 
	}
	
	public String toPostContent(String charset){
		return HttpParamsBuilder.buildPostHttpParams(this,charset);
	}
}
