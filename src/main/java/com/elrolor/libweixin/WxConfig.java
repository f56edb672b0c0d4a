package com.elrolor.libweixin;

/**
 * The app's WeChat keys: the app id, the app secret (for exchanging a login code) and the
 * merchant (partner) id for pay.
 */
public class WxConfig {

    /**
     * The keys are final, so changing one means building a new WxConfig.
     */
    public final String appId;

    public final String appSecret;

    public final String partnerId;

    public WxConfig(String appId, String appSecret, String partnerId) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.partnerId = partnerId;
    }

}
