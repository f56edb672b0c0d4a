/*
 * Requests withdraw limits from v2/get_withdraw_limitation.do, with an integer type query field
 * that starts at 0.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianWithdrawLimitationParams extends MartianAuthParams {

  @QueryParam
  private Integer type = 0;

  public MartianWithdrawLimitationParams() {
  }

  /**
   * Unboxes type with no null check, so setType must not be passed null.
   */
  public int getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  @Override
  public String getAuthMethod() {
    return "v2/get_withdraw_limitation.do";
  }
}
