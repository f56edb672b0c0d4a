package com.lordarex.rpcard.request;

import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Registers a QQ user.
 */
public class MartianRPUserRegisterParams extends MartianRPHttpGetParams {

  @Override
  public String getRequestMethod() {
    // This declares no query params of its own.
    return "qq_register.do";
  }
}
