/*
 * Returns the /get_account.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGetRpaccountParams extends MartianAuthParams {

  public MartianGetRpaccountParams() {
  }

  @Override
  public String getAuthMethod() {
    return "/get_account.do";
  }
}
