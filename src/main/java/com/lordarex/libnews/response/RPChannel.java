package com.lordarex.libnews.response;

import java.io.Serializable;

/**
 * A news channel: its numeric id and its name.
 */
public class RPChannel implements Serializable {

	private Integer channelId;
	private String channelName;

	public RPChannel() {
	}

	/**
	 * channelId must be an integer string; surrounding spaces are trimmed, and null or other text
	 * throws.
	 */
	public RPChannel(String channelId, String channelName) {
		this.channelId = Integer.valueOf(channelId.trim());
		this.channelName = channelName;
	}

	public int getChannelId() {
		// An unset id reads as 0.
		return channelId == null ? 0 : channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
