package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Withdraws money (cents) from the balance to an Alipay account.
 */
public class MartianWithdrawMoneyAlipayParams extends MartianAuthParams {

  @QueryParam
  private String realname;

  @QueryParam
  private String account;

  @QueryParam
  private Integer money;

  @QueryParam
  private String phone;

  public void setRealname(String realname) {
    this.realname = realname;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  /**
   * Amount in cents. Taking an int means that once set, the amount can never be null, unlike
   * fields that are left unset.
   */
  public void setMoney(int money) {
    this.money = money;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  @Override
  public String getAuthMethod() {
    // The method name this auth request is sent to; each params class names its own.
    return "withdraw_alipay.do";
  }
}
