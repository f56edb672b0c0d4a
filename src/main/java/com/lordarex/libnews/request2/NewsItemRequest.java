/*
 * Parallel request for a single news item, parsed from JSON into RPNewsItem; the pre-receive hook
 * goes through validateNewsItem.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libnews.request.MartianGetNewsItemParams;
import com.lordarex.libnews.response.RPNewsItem;

/**
 * 读取新闻条目请求
 */
public abstract class NewsItemRequest extends ParallelDataRequest<MartianGetNewsItemParams, RPNewsItem> {

    public NewsItemRequest() {
        super(MartianGetNewsItemParams.class, new JsonResponseParser<RPNewsItem>(RPNewsItem.class));
    }

    @Override
    public boolean onPreDataRecieved(RPNewsItem data) {
        return validateNewsItem(data);
    }

    /**
     * A null item yields false; otherwise the result is whatever the parent's onPreDataRecieved
     * returns.
     */
    public boolean validateNewsItem(RPNewsItem newsItem) {
        if (newsItem == null) {
            return false;
        }
        return super.onPreDataRecieved(newsItem);
    }
}
