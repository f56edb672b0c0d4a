/*
 * Names one card by its rcid query field and returns the /pregrab_redpaper_card.do path.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianPreGrabRedpaperCardParams extends MartianAuthParams {
    @QueryParam
    private Long rcid;

    public Long getRcid() {
        return rcid;
    }

    public void setRcid(Long rcid) {
        this.rcid = rcid;
    }

    @Override
    public String getAuthMethod() {
        return "/pregrab_redpaper_card.do";
    }
}
