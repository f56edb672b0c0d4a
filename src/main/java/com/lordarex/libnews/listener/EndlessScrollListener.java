/*
 * Scroll listener that calls onLoadMore when scrolling comes to rest while the adapter's final
 * item is attached on screen, which serves paged lists.
 */
package com.lordarex.libnews.listener;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public EndlessScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // The child count check short-circuits first, so isLastItemVisible never looks up child
        // index -1 on an empty list.
        boolean autoLoadMore = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible(recyclerView);
        if (autoLoadMore) {
            onLoadMore(recyclerView);
        }
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // do nothing
    }

    public boolean isLastItemVisible(RecyclerView recyclerView) {
        // Reads the adapter position of the last attached child; with 20 items this is true only
        // when that position is 19.
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (recyclerView.getLayoutManager().getItemCount() - 1 == lastVisibleItemPosition) {
            return true;
        }
        return false;
    }

}
