/*
 * Parameterless GET request that names the get_channels.do method on the news service.
 */
package com.lordarex.libnews.request;

public class MartianGetChannelsParams extends MartianRPNewsHttpGetParams {

	@Override
	public String getRequestMethod() {
		return "get_channels.do";
	}

}
