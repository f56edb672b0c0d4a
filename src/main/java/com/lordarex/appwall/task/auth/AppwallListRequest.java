package com.lordarex.appwall.task.auth;

import com.lordarex.appwall.request.auth.MartianGetAppwallListParams;
import com.lordarex.appwall.response.MartianAppwallTaskList;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.auth.task.AuthTask;

/**
 * One page of the user's app-wall tasks; a reply without a task list is rejected.
 */
public abstract class AppwallListRequest extends AuthTask {

  public AppwallListRequest(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGetAppwallListParams.class, MartianAppwallTaskList.class);
  }

  @Override
  public boolean onPreDataRecieved(Object data) {
    MartianAppwallTaskList result = (MartianAppwallTaskList) data;
    // A reply with no task list is rejected here, so data handlers can walk getAppwallTasks
    // without a null check.
    if (result == null || result.getAppwallTasks() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
