/*
 * An access token result that stamps its creation time and counts as valid while error-free and
 * younger than expires_in seconds.
 */
package com.elrolor.libweixin.sns;

public class WXAccessToken extends WXResult<WXAccessToken> {

    public String access_token;
    public int expires_in = 7200;
    public String scope;
    public String openid;

    public long createdTime;
    public WXAccessToken() {
        createdTime = System.currentTimeMillis();
    }
    public boolean isValid() {
        // expires_in is seconds, so the default 7200 allows 7,200,000 ms.
        return !hasError() && (System.currentTimeMillis() - createdTime) < expires_in * 1000;
    }

    @Override
    public WXAccessToken getData() {
        return this;
    }
}
