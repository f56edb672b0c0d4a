package com.lordarex.libmars.comm.request;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.RequestUrlProvider;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * GET params of the app's signed API: every request carries the request time on the server's
 * clock, and the provider (an MTUrlProvider) appends the sign.
 */
public abstract class MTHttpGetParams extends HttpRequestParams {

	/** Server clock minus local clock, in ms, kept from the last response. */
	public static long diffServerTime = 0;

	@QueryParam
	private Long uid;

	@QueryParam
	private Long time;

	public MTHttpGetParams(RequestUrlProvider provider) {
		super(provider);
		// Each new params object is stamped at construction; a reused one keeps its old time until
		// initTime is called again.
		initTime();
	}

	/** Sets the request time to now on the server's clock. */
	public void initTime() {
		// For example, a local clock at 1000000 and a diffServerTime of -3000 give a time of
		// 997000.
		time = System.currentTimeMillis() + diffServerTime;
	}

	public Long getTime() {
		return time;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public Long getUid() {
		return uid;
	}
}
