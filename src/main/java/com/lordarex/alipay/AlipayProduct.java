/*
 * Order fields for an Alipay payment, with the fee kept as text; getSignedOrderInfo returns
 * order_info exactly as the caller set it.
 */
package com.lordarex.alipay;

public class AlipayProduct {
    public String subject;
    public String out_trade_no;
    public String total_fee;
    public String body;
    public String notify_url;
    public String order_info;

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public String getSignedOrderInfo() {
        return order_info;
    }

}
