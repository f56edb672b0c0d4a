package com.elrolor.libweixin.sns;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * sns/userinfo: the signed-in user's profile for an access token.
 */
public class WXSNSUserInfoParams extends HttpRequestParams {

    /**
     * Nothing in this class sets access_token or openid; both start as null.
     */
    @QueryParam
    private String access_token;

    @QueryParam
    private String openid;

    public WXSNSUserInfoParams() {
        super(new WXSNSUrlProvider());
    }

    @Override
    public String getRequestMethod() {
        return "userinfo";
    }

}
