package com.lordarex.libnews.response;

/**
 * A video channel: the channel page (or, for DongFang, the channel type) and the list url with a
 * {PAGE} placeholder.
 */
public class RPVideoChannel {

	private Integer channelId;
	private String channelName;
	private String channelUrl;
	private String ajaxUrl;

	public RPVideoChannel() {
	}

	/**
	 * The only way to set channelUrl and ajaxUrl; they have no setters.
	 */
	public RPVideoChannel(Integer channelId, String channelName, String channelUrl, String ajaxUrl) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelUrl = channelUrl;
		this.ajaxUrl = ajaxUrl;
	}

	/**
	 * Unlike RPChannel, returns the Integer itself, so an unset id is null.
	 */
	public Integer getChannelId() {
		return channelId;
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

	public String getChannelUrl() {
		return channelUrl;
	}

	public String getAjaxUrl() {
		return ajaxUrl;
	}
}
