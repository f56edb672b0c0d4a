/*
 * GET request for a page of push news items. It sends the page number and page size as query
 * parameters, and the page size defaults to 10.
 */
package com.lordarex.libnews.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetNewsPushItemParams extends MartianRPNewsHttpGetParams {
	@QueryParam
	private Integer page;
	@QueryParam
	private Integer pageSize = 10;

	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	
	/**
	 * Reports 0 while no page has been set, and leaves the null field unchanged.
	 */
	public int getPage() {
		return page == null ? 0 : page;
	}
	
	public void setPage(Integer page) {
		this.page = page;
	}


	@Override
	public String getRequestMethod() {
		return "get_push_news_items.do";
	}
}
