package com.lordarex.rpcard.response;

import java.util.List;

/**
 * Wrapper for an activity list; the getter returns null until a list is set.
 */
public class RPActivityList {

  private List<RPActivity> activityList;

  public List<RPActivity> getActivityList() {
    return activityList;
  }

  public void setActivityList(List<RPActivity> activityList) {
    this.activityList = activityList;
  }
}
