/*
 * Builds a request URL by appending the request's method path and GET-side query to a
 * subclass-supplied base.
 */
package com.lordarex.libcomm.http.requests;

import android.text.TextUtils;

public  abstract class RequestUrlProvider {
	
	public abstract String getBaseUrl();
	
	public String getRequestUrl(HttpRequestParams params ,final String charset){
		StringBuffer urlBuilder = new StringBuffer(getBaseUrl());
		String facename = params.getRequestMethod(); 
		urlBuilder.append(facename);
		String getparams = HttpParamsBuilder.buildGetHttpParams(params,charset);
		// An empty query adds no question mark.
		if(!TextUtils.isEmpty(getparams))
			urlBuilder.append("?").append(getparams);
		return urlBuilder.toString();
	}
	
}
