/*
 * Lists cards from /redpaper_cards.do, filtered by an integer type and paged by page and pageSize
 * query fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetRedpaperCardsParams extends MartianAuthParams {
    @QueryParam
    private Integer page;

    @QueryParam
    private Integer type;

    @QueryParam
    private Integer pageSize = 10;

    /**
     * A null type reads as 1, and type has no field default, so getType gives 1 until setType is
     * called.
     */
    public int getType() {
        return type == null ? 1 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getPage() {
        return page == null ? 0 : page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Returns 10 both when untouched and after setPageSize(null), because the field also starts at
     * 10.
     */
    public int getPagesize() {
        return pageSize == null ? 10 : pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAuthMethod() {
        return "/redpaper_cards.do";
    }
}
