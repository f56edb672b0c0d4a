/*
 * POST counterpart of the news GET base class, also built on a fresh RPNewsUrlProvider.
 */
package com.lordarex.libnews.request;

import com.lordarex.libmars.comm.request.MTHttpPostParams;

public abstract class RPNewsHttpPostParams extends MTHttpPostParams {
	
	public RPNewsHttpPostParams() {
		super(new RPNewsUrlProvider());
	}
}
