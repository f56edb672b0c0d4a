package com.lordarex.appwall.task.auth;

import com.lordarex.appwall.request.auth.MartianGetAppwallTaskParams;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.auth.task.AuthTask;

/**
 * The app-wall task offered to the user now.
 */
public abstract class AppwallTaskRequest extends AuthTask {

  public AppwallTaskRequest(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGetAppwallTaskParams.class, MartianAppwallTask.class);
  }

  @Override
  public boolean onPreDataRecieved(Object data) {
    MartianAppwallTask result = (MartianAppwallTask) data;
    // A null reply is rejected before the base call, so handlers always receive a task.
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
