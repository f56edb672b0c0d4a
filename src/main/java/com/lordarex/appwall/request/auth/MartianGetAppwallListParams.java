package com.lordarex.appwall.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Paged list of the user's app-wall tasks (pages of 10).
 */
public class MartianGetAppwallListParams extends MartianAuthParams {
    @QueryParam
    private Integer page;

    /**
     * Fixed at 10 with no setter; callers choose only the page.
     */
    @QueryParam
    private Integer pageSize = 10;

    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public String getAuthMethod() {
        return "get_appwall_tasks.do";
    }
}
