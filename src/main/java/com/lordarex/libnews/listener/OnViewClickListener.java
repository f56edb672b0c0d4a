/*
 * Single-method callback that hands out the clicked View.
 */
package com.lordarex.libnews.listener;

import android.view.View;

/**
 * 类名：OnViewClickListener
 * 功能：带参数的传出点击监听
 */
public interface OnViewClickListener {
    void onViewClick(View view);
}
