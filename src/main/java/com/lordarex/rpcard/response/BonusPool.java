package com.lordarex.rpcard.response;

/**
 * The check-in bonus pool: money (cents) and coins in it, the user's check-in days of the full
 * count, whether checked in today, the coins of the next check-in and the level.
 */
public class BonusPool {

  private Integer money;

  private Integer coins;

  private Integer level;

  private Integer checkinDays;

  private Boolean checkinToday;

  private Integer fullCheckinDays;

  private Integer nextCoins;

  /** Null while the pool has no amount yet (the screens show "--" then). */
  public Integer getMoney() {
    return money;
  }

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public int getLevel() {
    return level == null ? 0 : level;
  }

  public int getCheckinDays() {
    return checkinDays == null ? 0 : checkinDays;
  }

  public boolean getCheckinToday() {
    return checkinToday == null ? false : checkinToday;
  }

  public int getFullCheckinDays() {
    return fullCheckinDays == null ? 0 : fullCheckinDays;
  }

  /**
   * Lets a screen fill in the full count; once set, the getter no longer falls back to 0.
   */
  public void setFullCheckinDays(int fullCheckinDays) {
    this.fullCheckinDays = fullCheckinDays;
  }

  /**
   * Like getMoney, stays boxed: null means no value, not 0 coins.
   */
  public Integer getNextCoins() {
    return nextCoins;
  }
}
