/*
 * Base task for fetching user info, pairing WXSNSUserInfoParams requests with a parser that yields
 * WXSNSUserInfo objects.
 */
package com.elrolor.libweixin.sns;

import android.content.Context;

public abstract class WXSNSUserInfoTask extends WXHttpTask<WXSNSUserInfoParams, WXSNSUserInfo> {

    public WXSNSUserInfoTask(Context context) {
        super(WXSNSUserInfoParams.class, context, new WXJsonParser<WXSNSUserInfo>(
                WXSNSUserInfo.class));
    }

}
