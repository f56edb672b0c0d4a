/*
 * Maps one row of the wxpayment SQLite table, keyed by out_trade_no, storing the fee as text, the
 * trade status and a creation time.
 */
package com.elrolor.libweixin.dao;

import com.elrolor.libsupport.SqliteDao;

@SqliteDao.Table(name = "wxpayment")
public class WXPayment {

    @SqliteDao.Column(name = "out_trade_no")
    @SqliteDao.Primary
    public String out_trade_no;
    @SqliteDao.Column(name = "fee_value")
    public String fee_value;
    /**
     * Values for trade_status; the column is a boxed Integer, so it may also be null.
     */
    public static final int TRADE_FAIL = -1;
    public static final int TRADE_UNPAY = 0;
    public static final int TRADE_SUCCESS = 1;
    @SqliteDao.Column(name = "trade_status")
    public Integer trade_status;
    // 记录时间
    @SqliteDao.Column(name = "createdOn")
    public Long createdOn;
}
