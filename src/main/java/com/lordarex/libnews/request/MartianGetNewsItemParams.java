/*
 * GET request for a single news item. The item is identified by a channel id and a news id, and
 * both are sent as query parameters.
 */
package com.lordarex.libnews.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetNewsItemParams extends
		MartianRPNewsHttpGetParams {
	@QueryParam
	private Integer channelId;
	@QueryParam
	private String newsId;
	
	public MartianGetNewsItemParams() {
		super();
	}

	
	/**
	 * Reports 0 while no channel id has been set, but the field itself stays null.
	 */
	public int getChannelId() {
		return channelId == null ? 0 : channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	
	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	@Override
	public String getRequestMethod() {
		return "get_news_item.do";
	}
}
