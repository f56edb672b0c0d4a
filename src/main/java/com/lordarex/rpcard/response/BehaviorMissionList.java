package com.lordarex.rpcard.response;

import java.util.List;

/**
 * The withdraw mission with its level and the amounts (cents) of each level.
 */
public class BehaviorMissionList {

  private Integer level;

  private List<Integer> moneyList;

  private WithdrawMission withdrawMission;

  public int getLevel() {
    return level == null ? 0 : level;
  }

  /**
   * May be null. Unlike level, a missing list is not replaced by an empty one.
   */
  public List<Integer> getMoneyList() {
    return moneyList;
  }

  public WithdrawMission getWithdrawMission() {
    return withdrawMission;
  }
}
