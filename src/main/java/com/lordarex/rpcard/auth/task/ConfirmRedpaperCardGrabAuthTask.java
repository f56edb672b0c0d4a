/*
 * Sends an authenticated MartianConfirmRedpaperCardGrabParams request through AuthTask and reads
 * the reply as an RCGrabUser, the same reply type PreGrabRedpaperCardAuthTask uses.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianConfirmRedpaperCardGrabParams;
import com.lordarex.rpcard.response.RCGrabUser;

public abstract class ConfirmRedpaperCardGrabAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateConfirmGrab((RCGrabUser) result);
  }

  public ConfirmRedpaperCardGrabAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianConfirmRedpaperCardGrabParams.class,
        RCGrabUser.class);
  }

  /**
   * A null RCGrabUser returns false without reaching the superclass; any non-null one is judged by
   * the inherited onPreDataRecieved.
   */
  public boolean validateConfirmGrab(RCGrabUser rcUser) {
    if (rcUser == null) {
      return false;
    }
    return super.onPreDataRecieved(rcUser);
  }
}
