/*
 * Supplies a service's base URL and builds full request URLs from it: the base URL, then the
 * request's method path, then a query string of its QueryParam fields when any are set.
 */
package com.lordarex.libcomm.http.requests;

import com.elrolor.libsupport.StringUtils;

public abstract class RequestProvider {

	public String getRequestUrl(HttpRequest request, String charset) {
		StringBuilder urlBuilder = new StringBuilder(getBaseUrl());
		urlBuilder.append(request.getRequestMethod());
		String params = RequestParamEncoder.encodeUrlParams(request, charset);
		if (!StringUtils.isEmpty(params)) {
			urlBuilder.append("?").append(params);
		}
		return urlBuilder.toString();
	}
	
	public abstract String getBaseUrl();

}
