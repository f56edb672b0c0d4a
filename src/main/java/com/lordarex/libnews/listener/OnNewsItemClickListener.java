package com.lordarex.libnews.listener;

import android.view.View;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.response.RPNewsItem;

public interface OnNewsItemClickListener<T> {
    /**
     * Both callbacks carry the host activity and the item's position; the click adds an
     * ads-button flag.
     */
    public void onNewsItemShown(View view, MartianActivity maTaskActivity, RPNewsItem newsItem, int postion);
    public void onNewsItemClick(View view, MartianActivity maTaskActivity, RPNewsItem newsItem, boolean showAdsButton, int postion);
}
