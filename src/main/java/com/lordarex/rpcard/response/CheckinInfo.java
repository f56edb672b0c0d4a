/*
 * Holds the check-in state sent back to the client: coins for the next check-in, the current and
 * total day counts, whether today is done, a per-day coin list and how far the next extra draw is
 * in days and coins. The Integer getters for coins and day counts turn an unset field into 0, so
 * callers read plain ints.
 */
package com.lordarex.rpcard.response;

import java.util.List;

/**
 * 返回签到信息
 */
public class CheckinInfo {

  //签到获得金币
  private Integer nextCoins;
  //当前签到天数
  private Integer checkinDays;
  //签到时间
  private Long checkinTime;
  //今日是否签到
  private boolean checkinToday = false;
  //12345 签好金币数
  private List<Integer> coinsList;
  //总签到天数
  private Integer totalDays;
  //距离下次额外抽奖需要天数
  private Integer nextBonusDays = 0;
  //距离下次额外抽奖需要金币
  private Integer nextBonusCoins = 0;

  /**
   * Returns 0 when nextCoins was never set or was set to null, so a missing value reads as no
   * coins.
   */
  public int getNextCoins() {
    return nextCoins == null ? 0 : nextCoins;
  }

  public void setNextCoins(Integer nextCoins) {
    this.nextCoins = nextCoins;
  }

  public int getCheckinDays() {
    return checkinDays == null ? 0 : checkinDays;
  }

  public void setCheckinDays(Integer checkinDays) {
    this.checkinDays = checkinDays;
  }

  public long getCheckinTime() {
    return checkinTime;
  }

  public void setCheckinTime(Long checkinTime) {
    this.checkinTime = checkinTime;
  }

  public boolean getCheckinToday() {
    return checkinToday;
  }

  public void setCheckinToday(boolean checkinToday) {
    this.checkinToday = checkinToday;
  }

  public List<Integer> getCoinsList() {
    return coinsList;
  }

  public void setCoinsList(List<Integer> coinsList) {
    this.coinsList = coinsList;
  }

  public int getTotalDays() {
    return totalDays == null ? 0 : totalDays;
  }

  public void setTotalDays(Integer totalDays) {
    this.totalDays = totalDays;
  }

  /**
   * nextBonusDays starts at 0, so this reads 0 before any setter call; nextBonusCoins behaves the
   * same way.
   */
  public int getNextBonusDays() {
    return nextBonusDays;
  }

  public void setNextBonusDays(Integer nextBonusDays) {
    this.nextBonusDays = nextBonusDays;
  }

  public int getNextBonusCoins() {
    return nextBonusCoins;
  }

  public void setNextBonusCoins(Integer nextBonusCoins) {
    this.nextBonusCoins = nextBonusCoins;
  }
}
