/*
 * Carries the coins and money granted to an inviter, each read as 0 when it was never set or was
 * set to null.
 */
package com.lordarex.rpcard.response;

/**
 * 注册返回
 */
public class InviterBonus {

  private Integer coins;

  private Integer money;

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public void setCoins(Integer coins) {
    this.coins = coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public void setMoney(Integer money) {
    this.money = money;
  }
}
