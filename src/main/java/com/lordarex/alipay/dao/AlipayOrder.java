package com.lordarex.alipay.dao;

/**
 * The payment server's answer about an Alipay order; nothing reads its fields yet.
 */
public class AlipayOrder {
}
