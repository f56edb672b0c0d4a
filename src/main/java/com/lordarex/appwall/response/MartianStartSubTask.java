/*
 * Carries coins, stindex and a start time as nullable boxed fields, and each getter returns 0 when
 * its value was never set.
 */
package com.lordarex.appwall.response;

public class MartianStartSubTask {

  private Integer coins;
  private Integer stindex;
  private Long startTime;

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public void setCoins(Integer coins) {
    this.coins = coins;
  }

  public int getStindex() {
    return stindex == null ? 0 : stindex;
  }

  public void setStindex(Integer stindex) {
    this.stindex = stindex;
  }

  /**
   * The Long is unboxed to a primitive long, so a missing start time reads as 0.
   */
  public long getStartTime() {
    return startTime == null ? 0 : startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }
}
