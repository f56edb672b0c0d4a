package com.lordarex.rpcard.response;

/**
 * A row of the bonus pool rank.
 */
public class BonusPoolRank {

  private String header;

  private String nickname;

  private Integer money;

  public String getHeader() {
    return header;
  }

  public String getNickname() {
    return nickname;
  }

  /**
   * Cents. A missing amount reads as 0; the subclass rows share this.
   */
  public int getMoney() {
    return money == null ? 0 : money;
  }
}
