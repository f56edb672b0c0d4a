/*
 * Carries a phone string and an install flag as query fields for the /check_alipay_mission_user.do
 * endpoint.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class CheckAlipayMissionUserParams extends MartianAuthParams {

    @QueryParam
    private Integer isInstalled;
    @QueryParam
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A null isInstalled reads as 0, so callers get 0 until setIsInstalled gives a value, and
     * again after setIsInstalled(null).
     */
    public int getIsInstalled() {
        return isInstalled == null ? 0 : isInstalled;
    }

    public void setIsInstalled(Integer isInstalled) {
        this.isInstalled = isInstalled;
    }

    @Override
    public String getAuthMethod() {
        return "/check_alipay_mission_user.do";
    }
}
