/*
 * Supplies a fixed base URL for payment API requests through the UrlProvider hook.
 */
package com.lordarex.alipay.dao;

import com.lordarex.libmars.comm.UrlProvider;

public class MTPaymentUrlProvider extends UrlProvider {
  @Override
  public String getBaseUrl() {
    return "http://api.reader-app.example/mtpayment/";
  }
}
