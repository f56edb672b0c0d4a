package com.lordarex.libnews.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：列表子控件点击监听
 */
public interface OnItemChildViewListener<T> {
    /**
     * 子控件点击回调
     */
    void onItemChildClick(ViewGroup parent, View view, T t, int position);
    /**
     * 子控件长按点击回调
     */
    boolean onItemChildLongClick(ViewGroup parent, View view, T t, int position);
}
