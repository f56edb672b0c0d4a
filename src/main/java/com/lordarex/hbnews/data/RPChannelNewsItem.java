package com.lordarex.hbnews.data;

import com.lordarex.libnews.response.RPNewsItem;

/**
 * A pushed news item: the "data" part of a push message of type 100, with the channel it is from.
 */
public class RPChannelNewsItem {

    /**
     * There are no setters. The fields are filled only by decoding the push data.
     */
    private int channelId;

    private String title;

    private RPNewsItem newsItem;

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public RPNewsItem getNewsItem() {
        return newsItem;
    }
}
