package com.lordarex.appwall.request.auth;

import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Signed URL of the Playxian app-wall web page; it opens in a WebView.
 */
public class MartianPlayxianAppwallParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        // No query fields of its own; the signed URL comes back in the reply.
        return "playxian_appwall.do";
    }
}
