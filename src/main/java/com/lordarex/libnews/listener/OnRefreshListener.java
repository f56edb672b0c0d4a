/*
 * Single no-argument callback invoked to request a refresh.
 */
package com.lordarex.libnews.listener;

public interface OnRefreshListener {
    void onRefresh();
}
