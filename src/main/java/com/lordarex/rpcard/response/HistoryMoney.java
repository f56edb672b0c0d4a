/*
 * One money-history entry: amount, creation time and type string; a null amount or time reads as
 * 0.
 */
package com.lordarex.rpcard.response;

public class HistoryMoney {
  private Integer money;
  private Long createdOn;
  private String moneyType;

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public void setMoney(Integer money) {
    this.money = money;
  }

  public Long getCreatedOn() {
    return createdOn == null ? 0 : createdOn;
  }

  public void setCreatedOn(Long createdOn) {
    this.createdOn = createdOn;
  }

  /**
   * May return null, since the type has no default and no fallback.
   */
  public String getMoneyType() {
    return moneyType;
  }

  public void setMoneyType(String moneyType) {
    this.moneyType = moneyType;
  }
}
