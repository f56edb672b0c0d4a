package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Device check report: a check type (bt) and its detail (extra).
 */
public class BParams extends MartianAuthParams {

  /**
   * Both fields stay null until set. The path is claim_bonus.do whatever bt holds.
   */
  @QueryParam
  private Integer bt;

  @QueryParam
  private String extra;

  public void setBt(int bt) {
    this.bt = bt;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  public String getAuthMethod() {
    return "claim_bonus.do";
  }
}
