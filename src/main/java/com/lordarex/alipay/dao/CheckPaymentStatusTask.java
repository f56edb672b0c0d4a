/*
 * Defines an abstract HTTP task that sends CheckPaymentStatusParams and parses the JSON response
 * into an AlipayOrder.
 */
package com.lordarex.alipay.dao;

import com.lordarex.libmars.comm.HttpTask;
import com.lordarex.libmars.comm.JsonParser;

public abstract class CheckPaymentStatusTask
    extends
      HttpTask<CheckPaymentStatusParams, AlipayOrder> {
  public CheckPaymentStatusTask() {
    super(CheckPaymentStatusParams.class, new JsonParser<AlipayOrder>(
        AlipayOrder.class));
  }
}
