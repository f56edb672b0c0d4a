/*
 * Carries a rate, a coin amount, a money amount and a tips text for one exchange record. Rate,
 * coins and money read as zero when unset, and tips starts as an empty string.
 */
package com.lordarex.rpcard.response;

public class MartianExchangeRecord {

  private Double rate;
  private Integer coins;
  private Integer money;
  private String tips = "";

  /**
   * Returns a boxed Double; a null rate becomes 0.0 through the ternary.
   */
  public Double getRate() {
    return rate == null ? 0 : rate;
  }

  public void setRate(Double rate) {
    this.rate = rate;
  }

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

  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }
}
