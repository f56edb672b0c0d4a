package com.lordarex.rpcard.response;

/**
 * An invitee of the user with the coins they earned.
 */
public class RCInvitee {

  private String header;

  private String nickname;

  private Integer coins;

  public String getHeader() {
    return header;
  }

  public String getNickname() {
    return nickname;
  }

  public int getCoins() {
    // Missing coins read as 0; the getter never returns null.
    return coins == null ? 0 : coins;
  }
}
