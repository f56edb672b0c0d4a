/*
 * Carries what one check-in returns: coins and money awarded, each read as 0 when unset, and a
 * BonusPool that is null when none was attached.
 */
package com.lordarex.rpcard.response;

/**
 * 签到返回
 */
public class CheckinResult {

  private Integer coins;
  private Integer money;
  private BonusPool bonusPool;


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

  public BonusPool getBonusPool() {
    return bonusPool;
  }

  public void setBonusPool(BonusPool bonusPool) {
    this.bonusPool = bonusPool;
  }
}
