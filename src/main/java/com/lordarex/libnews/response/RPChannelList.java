/*
 * Response holder for the channel list: a single list of channels with plain accessors.
 */
package com.lordarex.libnews.response;

import java.util.List;

public class RPChannelList {

	private List<RPChannel> channels;

	public List<RPChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<RPChannel> channels) {
		this.channels = channels;
	}
	
}
