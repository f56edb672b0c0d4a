package com.lordarex.alipay.dao;

import com.lordarex.libcomm.http.requests.HttpGetParams;

/**
 * Asks the payment server for the state of an Alipay order.
 */
public class CheckPaymentStatusParams extends HttpGetParams {

  public CheckPaymentStatusParams() {
    super(new MTPaymentUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    return "check_payment_status.do";
  }
}
