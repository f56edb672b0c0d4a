package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Params of requests that need a login: AuthGetTask sets uid and token just before sending, and the
 * path comes from getAuthMethod.
 */
public abstract class MartianRPAuthGetParams extends MartianRPHttpGetParams {

  @QueryParam
  private Long uid;

  @QueryParam
  private String token;

  public abstract String getAuthMethod();

  @Override
  public String getRequestMethod() {
    return getAuthMethod();
  }

  public Long getUid() {
    return uid;
  }

  public void setUid(Long uid) {
    this.uid = uid;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
