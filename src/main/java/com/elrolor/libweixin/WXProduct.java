/*
 * Holds one app-type payment order; the constructor takes the appid, body and fee from the caller
 * and fills the nonce and order number from WXUtils helpers.
 */
package com.elrolor.libweixin;

public class WXProduct {
    public String appid;
    public String body;
    public long total_fee;
    public String notify_url;

    public String trade_type;
    public String nonce_str;
    public String out_trade_no;
    public String spbill_create_ip;

    public WXProduct(String appid, String body, long total_fee) {
        this.appid = appid;
        this.body = body;
        this.total_fee = total_fee;
        this.nonce_str = WXUtils.genNonceStr();
        // The notify URL ends with a wx_appid query parameter taken from appid, so appid wx1
        // yields ?wx_appid=wx1.
        this.notify_url = "http://api.payment.example/mtuser/notify_wx_payment.do" + "?wx_appid=" + appid;
        this.out_trade_no = WXUtils.genOutTradNo();
        this.spbill_create_ip = "127.0.0.1";
        this.trade_type = "APP";
    }

}
