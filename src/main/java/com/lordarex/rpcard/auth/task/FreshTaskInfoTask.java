/*
 * Base for auth tasks returning FreshTaskInfo. The constructor passes the RPAuthManager instance
 * and the request and response classes to AuthTask. The pre-receive hook casts the data and lets
 * handleFreshTaskInfo decide whether processing continues.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetFreshTaskInfoParams;
import com.lordarex.rpcard.response.FreshTaskInfo;

public abstract class FreshTaskInfoTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleFreshTaskInfo((FreshTaskInfo) data);
  }

  public FreshTaskInfoTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetFreshTaskInfoParams.class, FreshTaskInfo.class);
  }

  /**
   * Only a non-null result goes on to AuthTask's onPreDataRecieved.
   */
  public boolean handleFreshTaskInfo(FreshTaskInfo userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
