package com.lordarex.libnews.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * A page of a channel's news items; seed tells apart the series of pages of one refresh.
 */
public class MartianGetNewsItemsParams extends MartianRPNewsHttpGetParams {
	/**
	 * Fields are Integer so each can stay unset; the getters read unset as 0. seed has no getter.
	 */
	@QueryParam
	private Integer channelId;
	@QueryParam
	private Integer seed;
	@QueryParam
	private Integer page;

	public int getChannelId() {
		return channelId == null ? 0 : channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setSeed(Integer seed) {
		this.seed = seed;
	}

	public int getPage() {
		return page == null ? 0 : page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	@Override
	public String getRequestMethod() {
		return "get_news_items.do";
	}
}
