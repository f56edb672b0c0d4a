package com.lordarex.libcomm.http.requests;

/**
 * Subclasses supply the path through getRequestMethod. Fields annotated with GetParam or QueryParam
 * go into the URL and fields annotated with PostParam or FormParam go into the body. Sent as a GET
 * request by both HttpExecutor and HttpUtils, as a POST where isPost says so.
 */
public abstract  class HttpRequestParams extends HttpGetParams {
	protected RequestUrlProvider mProvider =null ;
	public HttpRequestParams(RequestUrlProvider provider){
		super(null);
		mProvider = provider;
	}
	public abstract String getRequestMethod();

	public boolean isPost() {
		return false;
	}
	
	public String toHttpUrl(String charset){
		// mProvider must be non-null before any URL is built.
		return mProvider.getRequestUrl(this, charset); 
	}
	
	public String toPostContent(String charset){
		return HttpParamsBuilder.buildPostHttpParams(this,charset);
	}
}
