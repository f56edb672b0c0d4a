package com.lordarex.rpauth.response;

/**
 * Reward of a grab, reading or watching: coins, and money in cents.
 */
public class MartianGrabCoins {

  /**
   * Both fields are boxed, so a field missing from the reply stays null and the getters return 0.
   * For example, money 150 is 1.5 yuan.
   */
  private Integer coins;

  private Integer money;

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }
}
