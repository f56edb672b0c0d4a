package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Withdraws the Alipay mission money to the given phone and real name.
 */
public class WithdrawAlipayMissionMoneyParams extends MartianAuthParams {

  @QueryParam
  private String phone;

  @QueryParam
  private String realname;

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setRealname(String realname) {
    this.realname = realname;
  }

  @Override
  public String getAuthMethod() {
    // No amount is sent: unlike withdraw_alipay.do, only the phone and real name go with this
    // request.
    return "withdraw_alipay_mission_money.do";
  }
}
