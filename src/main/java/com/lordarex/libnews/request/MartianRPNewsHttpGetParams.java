/*
 * Base class for the news GET requests; each instance gets a fresh RPNewsUrlProvider to supply its
 * base URL.
 */
package com.lordarex.libnews.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

public abstract class MartianRPNewsHttpGetParams extends MTHttpGetParams {

	public MartianRPNewsHttpGetParams() {
		super(new RPNewsUrlProvider());
	}

}
