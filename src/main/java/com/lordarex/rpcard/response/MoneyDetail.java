package com.lordarex.rpcard.response;

/**
 * A row of the total money rank.
 */
public class MoneyDetail {

  private String header;

  private String nickname;

  private Integer money;

  private Integer numInvitees;

  public String getHeader() {
    return header;
  }

  public String getNickname() {
    return nickname;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public int getNumInvitees() {
    return numInvitees == null ? 0 : numInvitees;
  }
}
