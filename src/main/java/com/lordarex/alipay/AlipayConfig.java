/*
 * Holds the Alipay service name in a mutable static field, shared process-wide.
 */
package com.lordarex.alipay;

public class AlipayConfig {
    public static String service = "mobile.securitypay.pay";
}
