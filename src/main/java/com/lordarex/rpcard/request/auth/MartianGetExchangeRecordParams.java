/*
 * Returns the /get_exchange_record.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGetExchangeRecordParams extends MartianAuthParams {

  public MartianGetExchangeRecordParams() {
  }

  @Override
  public String getAuthMethod() {
    return "/get_exchange_record.do";
  }
}
