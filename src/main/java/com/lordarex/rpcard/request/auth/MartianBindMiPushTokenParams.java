package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Binds the Xiaomi push registration id to the user.
 */
public class MartianBindMiPushTokenParams extends MartianRPAuthGetParams {

  /**
   * Through MartianRPAuthGetParams, AuthGetTask fills in uid and token; only regId is set here.
   */
  @QueryParam
  private String regId;

  public void setRegId(String regId) {
    this.regId = regId;
  }

  @Override
  public String getAuthMethod() {
    return "bind_mipush_token.do";
  }
}
