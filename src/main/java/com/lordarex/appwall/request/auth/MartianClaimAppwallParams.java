package com.lordarex.appwall.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Claims the reward of an app-wall task; installed tells whether the app is on the device.
 */
public class MartianClaimAppwallParams extends MartianAuthParams {
    /**
     * awid names the task, as in MartianAppwallTask.getAwid. Both fields are boxed, so either may
     * stay unset.
     */
    @QueryParam
    private Long awid;

    /**
     * Whether the promoted app is on the device at claim time.
     */
    @QueryParam
    private Boolean installed;

    public void setAwid(Long awid) {
        this.awid = awid;
    }

    public void setInstalled(Boolean installed) {
        this.installed = installed;
    }

    @Override
    public String getAuthMethod() {
        return "claim_appwall_task.do";
    }
}
