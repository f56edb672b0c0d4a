package com.lordarex.appwall.request.auth;

import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * The app-wall task offered to the user now.
 */
public class MartianGetAppwallTaskParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        // No query fields beyond those of MartianAuthParams.
        return "get_appwall_task.do";
    }
}
