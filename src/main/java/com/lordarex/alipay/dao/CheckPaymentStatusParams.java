package com.lordarex.alipay.dao;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

/**
 * Asks the payment server for the state of an Alipay order.
 */
public class CheckPaymentStatusParams extends MTHttpGetParams {

  public CheckPaymentStatusParams() {
    super(new MTPaymentUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    // The request path for checking an order's state, sent as a GET.
    return "check_payment_status.do";
  }
}
