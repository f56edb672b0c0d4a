/*
 * Parameterless GET request that names the get_video_channels.do method on the news service.
 */
package com.lordarex.libnews.request;

public class MartianGetVideoChannelsParams extends MartianRPNewsHttpGetParams {

	@Override
	public String getRequestMethod() {
		return "get_video_channels.do";
	}

}
