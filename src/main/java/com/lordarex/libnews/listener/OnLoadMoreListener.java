/*
 * Callback interface whose single method, onLoadMore, receives a View.
 */
package com.lordarex.libnews.listener;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View view);
}
