package com.lordarex.rpcard.response;

/**
 * A row of the grab rank.
 */
public class MartianRPGrabRankUser {

  private String header;

  private String nickname;

  private Integer money;

  public String getHeader() {
    return header;
  }

  public String getNickname() {
    return nickname;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }
}
