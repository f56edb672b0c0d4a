/*
 * Parallel request for pushed news items, using push-specific params but the same RPNewsItemList
 * response as the regular news list.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libnews.request.MartianGetNewsPushItemParams;
import com.lordarex.libnews.response.RPNewsItemList;

/**
 * 读取推送新闻列表请求
 */
public abstract class NewsPushItemsRequest extends ParallelDataRequest<MartianGetNewsPushItemParams, RPNewsItemList> {

    public NewsPushItemsRequest() {
        super(MartianGetNewsPushItemParams.class, new JsonResponseParser<RPNewsItemList>(RPNewsItemList.class));
    }

    @Override
    public boolean onPreDataRecieved(RPNewsItemList data) {
        // A null response or a null item list is refused before the parent's check.
        if (data == null || data.getNewsItems() == null) {
            return false;
        }
        return super.onPreDataRecieved(data);
    }
}
