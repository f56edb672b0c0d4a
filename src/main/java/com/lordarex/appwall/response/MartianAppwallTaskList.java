/*
 * Holds a list of MartianAppwallTask objects behind one getter and setter pair; the list stays
 * null until it is set.
 */
package com.lordarex.appwall.response;

import java.util.List;

public class MartianAppwallTaskList {

  private List<MartianAppwallTask> appwallTasks;

  public List<MartianAppwallTask> getAppwallTasks() {
    return appwallTasks;
  }

  public void setAppwallTasks(List<MartianAppwallTask> appwallTasks) {
    this.appwallTasks = appwallTasks;
  }
}
