/*
 * Names one card by its rcid query field and returns the /active_redpaper_card.do path.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianActiveRedpaperCardParams extends MartianAuthParams {
    @QueryParam
    private Long rcid;

    /**
     * Returns null until setRcid is called, because rcid has no default.
     */
    public Long getRcid() {
        return rcid;
    }

    public void setRcid(Long rcid) {
        this.rcid = rcid;
    }

    @Override
    public String getAuthMethod() {
        return "/active_redpaper_card.do";
    }
}
