package com.lordarex.libnews.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Recycleview中Item的点击事件
 */
public interface OnItemClickListener<T> {

    /**
     * Item的点击事件
     * @param data 相关的数据model
     * @param position  当前item点击的位置
     */
    void onItemClick(ViewGroup parent, View view, T data, int position);

    /**
     * 长按点击事件
     */
    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
