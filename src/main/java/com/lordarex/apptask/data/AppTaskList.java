package com.lordarex.apptask.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad servers' answer: {"apps":[AppTask...]}.
 */
public class AppTaskList {

  private List<AppTask> apps;

  public List<AppTask> getApps() {
    return apps;
  }

  /**
   * apps is created on the first add. isEmpty treats null and empty alike, but getApps can still
   * return null.
   */
  public void addAppTask(AppTask task) {
    if (apps == null) {
      apps = new ArrayList<AppTask>();
    }
    apps.add(task);
  }

  public boolean isEmpty() {
    return apps == null || apps.isEmpty();
  }
}
