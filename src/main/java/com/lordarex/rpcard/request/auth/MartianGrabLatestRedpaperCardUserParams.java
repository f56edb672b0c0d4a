/*
 * Carries one rcid query field for the /latest_rcgrab_user.do endpoint, and rcid stays null until
 * setRcid is called.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGrabLatestRedpaperCardUserParams extends MartianAuthParams {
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
        return "/latest_rcgrab_user.do";
    }
}
