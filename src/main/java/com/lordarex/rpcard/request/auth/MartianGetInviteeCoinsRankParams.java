/*
 * Pages through the invitee coin rank at get_invitee_coins_rank.do, with page and pageSize as
 * query fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetInviteeCoinsRankParams extends MartianAuthParams {

    @QueryParam
    private Integer page;

    @QueryParam
    private Integer pageSize = 50;

    public int getPage() {
        return page == null ? 0 : page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Falls back to 10 only after setPageSize(null); when untouched the field holds 50, so 50 is
     * returned.
     */
    public int getPagesize() {
        return pageSize == null ? 10 : pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAuthMethod() {
        return "get_invitee_coins_rank.do";
    }
}
