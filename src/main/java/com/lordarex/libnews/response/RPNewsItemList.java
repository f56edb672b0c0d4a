/*
 * Response holder that wraps a single list of news items with plain accessors.
 */
package com.lordarex.libnews.response;

import java.util.List;

public class RPNewsItemList {

	private List<RPNewsItem> newsItems;

	public List<RPNewsItem> getNewsItems() {
		return newsItems;
	}

	public void setNewsItems(List<RPNewsItem> newsItems) {
		this.newsItems = newsItems;
	}
	
}
