/*
 * Sends a BindUserDeviceParams request through AuthGetTask, which first attaches uid and token,
 * and expects a Boolean reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.BindUserDeviceParams;

public abstract class BindUserDeviceAuthTask extends AuthGetTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateDeviceBind((Boolean) result);
  }

  public BindUserDeviceAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), BindUserDeviceParams.class, Boolean.class);
  }

  /**
   * Boolean.FALSE is not null, so it passes this check and is handed on to the inherited
   * onPreDataRecieved.
   */
  public boolean validateDeviceBind(Boolean result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
