/*
 * Requests a withdrawal at withdraw_weixin.do, sending an integer money amount, a realname string
 * and a check_realname flag as query fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianWithdrawMoneyWeixinParams extends MartianAuthParams {
  @QueryParam
  private Integer money;
  @QueryParam
  private String realname;
  @QueryParam
  private Boolean check_realname = true;

  public MartianWithdrawMoneyWeixinParams() {
  }

  /**
   * A null money reads as 0, so the amount is 0 until setMoney gives a value.
   */
  public int getMoney() {
    return money == null ? 0 : money;
  }

  public void setMoney(Integer money) {
    this.money = money;
  }

  public String getRealname() {
    return realname;
  }

  public void setRealname(String realname) {
    this.realname = realname;
  }

  /**
   * Reads true when the flag is null; the flag starts true and setCheckRealname takes a primitive,
   * so false appears only after setCheckRealname(false).
   */
  public boolean getCheckRealName() {
    return check_realname == null ? true : check_realname;
  }

  public void setCheckRealname(boolean checkRealname) {
    check_realname = checkRealname;
  }

  @Override
  public String getAuthMethod() {
    return "withdraw_weixin.do";
  }
}
