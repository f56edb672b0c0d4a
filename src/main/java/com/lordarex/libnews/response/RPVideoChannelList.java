/*
 * Response holder for video channels: a single list of RPVideoChannel entries with plain
 * accessors.
 */
package com.lordarex.libnews.response;

import java.util.List;

public class RPVideoChannelList {

	private List<RPVideoChannel> channels;

	public List<RPVideoChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<RPVideoChannel> channels) {
		this.channels = channels;
	}

}
