package com.lordarex.rpcard.response;

import java.util.List;

/**
 * Withdraw limits: the amounts (cents) a user may pick, the rules text, what was withdrawn this
 * month, and the minimum amounts per payment type.
 */
public class WithdrawLimitation {

  private List<Integer> moneyList;

  private String moneyRules;

  private Integer withdrawMoneyMonthly;

  private Integer alipayMinMoney;

  private Integer wxpayMinMoney;

  /**
   * Amounts in cents; null when the reply has none.
   */
  public List<Integer> getMoneyList() {
    return moneyList;
  }

  public String getMoneyRules() {
    return moneyRules;
  }

  /**
   * Cents withdrawn in the current month; a missing value reads as 0.
   */
  public int getWithdrawMoneyMonthly() {
    return withdrawMoneyMonthly == null ? 0 : withdrawMoneyMonthly;
  }

  /**
   * Missing minimums read as 0; cents, like the other amounts.
   */
  public int getAlipayMinMoney() {
    return alipayMinMoney == null ? 0 : alipayMinMoney;
  }

  public int getWxpayMinMoney() {
    return wxpayMinMoney == null ? 0 : wxpayMinMoney;
  }
}
