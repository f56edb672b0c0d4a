package com.lordarex.rpcard.response;

import java.util.List;

/**
 * Money (cents) of the new-user withdraw mission, its level and status, its steps, and whether the
 * user checked in today.
 */
public class WithdrawMissionMoney {

  private Integer money;

  private Integer level;

  private Integer status;

  private List<BehaviorMission> behaviorMissions;

  private Boolean checkinToday;

  /**
   * Cents. Missing money, level and status all read as 0.
   */
  public int getMoney() {
    return money == null ? 0 : money;
  }

  public int getLevel() {
    return level == null ? 0 : level;
  }

  public int getStatus() {
    return status == null ? 0 : status;
  }

  /**
   * May be null; each step keeps its own status apart from the mission's.
   */
  public List<BehaviorMission> getBehaviorMissions() {
    return behaviorMissions;
  }

  public boolean getCheckinToday() {
    return checkinToday == null ? false : checkinToday;
  }
}
