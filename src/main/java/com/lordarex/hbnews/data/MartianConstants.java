/*
 * Holds app-wide string constants kept apart from ad strategy: application IDs, keys and secrets
 * for the share, login and push platforms, plus an authorization callback address. Every field is
 * a public static final String, so the compiler inlines each value into the classes that read it,
 * and changing one means rebuilding those callers as well as this class.
 */
package com.lordarex.hbnews.data;

/**
 * 同来存放跟广告策略无关的常量
 */

public class MartianConstants {

    /**
     * 配置全局唯一的常量 请求接口使用
     */
    public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";
    public static final String AUTH_APP_ID = "YOUR_AUTH_APP_ID";

    public static final String TARGET_ID = "YOUR_TARGET_ID";

    /* 魅族key */
    public static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_APP_SECRET = "YOUR_MEIZU_APP_SECRET";

    /* 新浪key */
    public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";

    /* QQkey */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_KEY = "YOUR_QQ_KEY";

    /* 腾讯微博key*/
    public static final String TWEIBO_APPKEY = "YOUR_TWEIBO_APPKEY";
    public static final String TWEIBO_APPSECRET = "YOUR_TWEIBO_APPSECRET";

    public static final String REDIRECT_URL = "http://api.k.sohu.com";// 授权回调

    /* 微信 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String PARTNER_ID = "YOUR_PARTNER_ID";

    public static final String HW_APP_ID = "YOUR_HW_APP_ID";
    public static final String HW_APP_SECRET = "YOUR_HW_APP_SECRET";

}
