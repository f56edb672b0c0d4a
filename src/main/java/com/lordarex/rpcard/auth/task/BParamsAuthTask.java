/*
 * Sends an authenticated BParams request through AuthTask and expects a Boolean reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.BParams;

public abstract class BParamsAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateFlag((Boolean) result);
  }

  public BParamsAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), BParams.class, Boolean.class);
  }

  /**
   * A Boolean.FALSE reply is non-null, so it is not refused here and goes on to the inherited
   * check.
   */
  public boolean validateFlag(Boolean flag) {
    if (flag == null) {
      return false;
    }
    return super.onPreDataRecieved(flag);
  }
}
