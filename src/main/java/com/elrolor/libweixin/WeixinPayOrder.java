package com.elrolor.libweixin;

/**
 * A WeChat pay order: a WXProduct whose trade number is its order id.
 */
public class WeixinPayOrder extends WXProduct {

    public final String orderId;

    public WeixinPayOrder(String appId, String body, long fee) {
        super(appId, body, fee);
        this.orderId = out_trade_no;
    }

}
