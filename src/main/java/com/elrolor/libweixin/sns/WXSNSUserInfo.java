package com.elrolor.libweixin.sns;

/**
 * A WeChat user's profile as sns/userinfo gives it.
 */
public class WXSNSUserInfo extends WXResult<WXSNSUserInfo> {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;

    /**
     * The profile is itself the result data, so getData returns this same object.
     */
    @Override
    public WXSNSUserInfo getData() {
        return this;
    }

}
