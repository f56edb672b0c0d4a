/*
 * Base task for fetching an access token, pairing WXSNSAccessTokenParams requests with a parser
 * that builds WXAccessToken objects.
 */
package com.elrolor.libweixin.sns;

import android.content.Context;

public abstract class WXSNSAccessTokenTask extends
        WXHttpTask<WXSNSAccessTokenParams, WXAccessToken> {

    public WXSNSAccessTokenTask(Context context) {
        super(WXSNSAccessTokenParams.class, context, new WXJsonParser<WXAccessToken>(
                WXAccessToken.class));
    }

}
