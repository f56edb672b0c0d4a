package com.lordarex.libnews.bean;

/**
 * Paging state of a feed list: whether the pending load replaces the list (refresh) or extends it.
 */
public class PageBean {
    /**
     * Starts true, so the first load replaces the list.
     */
    private boolean refresh = true;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
