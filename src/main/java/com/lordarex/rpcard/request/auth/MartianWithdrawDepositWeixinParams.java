package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Withdraws money (cents) from the deposit to WeChat.
 */
public class MartianWithdrawDepositWeixinParams extends MartianAuthParams {

  @QueryParam
  private String realname;

  /**
   * Money is in cents: 150 asks for 1.5 yuan. It stays null until setMoney is called.
   */
  @QueryParam
  private Integer money;

  public void setRealname(String realname) {
    this.realname = realname;
  }

  public void setMoney(int money) {
    this.money = money;
  }

  @Override
  public String getAuthMethod() {
    return "withdraw_deposit_weixin.do";
  }
}
