package com.elrolor.libweixin.sns;

import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WxConfig;
import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * sns/oauth2/access_token: trades a sign-in code for an access token, with the app's WeChat keys.
 */
public class WXSNSAccessTokenParams extends HttpRequestParams {

    @QueryParam
    private String appid;

    @QueryParam
    private String secret;

    @QueryParam
    private String code;

    /**
     * This grant type is fixed; only code changes from one request to the next.
     */
    @QueryParam
    private String grant_type = "authorization_code";

    public WXSNSAccessTokenParams() {
        super(new WXSNSUrlProvider());
        // The keys are read once, when the params are built; with no config, appid and secret stay
        // null.
        WxConfig config = WeixinApi.getInstance().getConfig();
        if (config != null) {
            appid = config.appId;
            secret = config.appSecret;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getRequestMethod() {
        return "oauth2/access_token";
    }

}
