package com.lordarex.rpcard.response;

/**
 * A row of the daily coins rank.
 */
public class CoinsDetail {

  private String header;

  private String nickname;

  private Integer coins;

  private Integer inviteeBonusCoins;

  public String getHeader() {
    return header;
  }

  public String getNickname() {
    return nickname;
  }

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  /**
   * Kept apart from getCoins; a missing value reads as 0, as do missing coins.
   */
  public int getInviteeBonusCoins() {
    return inviteeBonusCoins == null ? 0 : inviteeBonusCoins;
  }
}
