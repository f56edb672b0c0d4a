/*
 * Parallel request for a page of news items, parsed from JSON into RPNewsItemList.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libnews.request.MartianGetNewsItemsParams;
import com.lordarex.libnews.response.RPNewsItemList;

/**
 * 读取新闻列表请求
 */
public abstract class NewsItemsRequest extends ParallelDataRequest<MartianGetNewsItemsParams, RPNewsItemList> {

    public NewsItemsRequest() {
        super(MartianGetNewsItemsParams.class, new JsonResponseParser<RPNewsItemList>(RPNewsItemList.class));
    }


    @Override
    public boolean onPreDataRecieved(RPNewsItemList data) {
        // Returns false for a null body or a null item list, so an existing list, even an empty
        // one, reaches the parent check.
        if (data == null || data.getNewsItems() == null) {
            return false;
        }
        return super.onPreDataRecieved(data);
    }
}
