/*
 * Base for auth tasks that fetch the inviter as a MartianRPUser. The constructor passes the
 * RPAuthManager instance and the request and response classes to AuthTask. Data is cast and passed
 * to handleInviter.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.request.auth.MartianGetInviterParams;

public abstract class InviterTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleInviter((MartianRPUser) data);
  }

  public InviterTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetInviterParams.class, MartianRPUser.class);
  }

  /**
   * Returns false for null and otherwise returns whatever the base hook returns.
   */
  public boolean handleInviter(MartianRPUser userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
