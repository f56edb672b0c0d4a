package com.lordarex.libmars.comm.request;

import com.lordarex.libcomm.http.requests.RequestUrlProvider;

/**
 * Twin of MTHttpGetParams for the form-field requests: the same signed URL with the request time,
 * sent as a POST.
 */
public abstract class MTHttpPostParams extends MTHttpGetParams {

	public MTHttpPostParams(RequestUrlProvider provider) {
		super(provider);
	}

	/**
	 * Only the method changes; uid, time and the provider are inherited unchanged.
	 */
	@Override
	public boolean isPost() {
		return true;
	}
}
