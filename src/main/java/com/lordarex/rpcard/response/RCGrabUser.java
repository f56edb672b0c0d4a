package com.lordarex.rpcard.response;

/**
 * A grab of a red-packet card: who grabbed, and the coins and money (cents) taken.
 */
public class RCGrabUser {

  private String nickname;

  private Integer coins;

  private Integer money;

  public String getNickname() {
    return nickname;
  }

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  /**
   * Cents. A grab that took only coins reads as money 0.
   */
  public int getMoney() {
    return money == null ? 0 : money;
  }
}
