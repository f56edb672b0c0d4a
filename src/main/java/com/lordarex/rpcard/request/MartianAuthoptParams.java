package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Params of requests where login is optional: AuthorizedRequest sets uid and token only when a
 * user is logged in. The path comes from getAuthMethod.
 */
public abstract class MartianAuthoptParams extends MartianRPHttpGetParams {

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
