/*
 * One coin-history entry: amount, creation time and type; a null amount or time reads as 0.
 */
package com.lordarex.rpcard.response;

public class HistoryCoins {

  private Integer coins;
  private Long createdOn;
  private String coinsType;

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public void setCoins(Integer coins) {
    this.coins = coins;
  }

  public Long getCreatedOn() {
    return createdOn == null ? 0 : createdOn;
  }

  public void setCreatedOn(Long createdOn) {
    this.createdOn = createdOn;
  }

  /**
   * The accessors are named ctype while the field is coinsType, so serializers that go by
   * accessors expose it as ctype.
   */
  public String getCtype() {
    return coinsType;
  }

  public void setCtype(String coinsType) {
    this.coinsType = coinsType;
  }
}
