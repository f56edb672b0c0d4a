package com.lordarex.appwall.request.auth;

import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Signed URL of the Playmy app-wall web page; it opens in a WebView.
 */
public class MartianPlaymyAppwallParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        // No query fields of its own; the signed URL comes back in the reply.
        return "playmy_appwall.do";
    }
}
