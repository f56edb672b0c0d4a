/*
 * Sends an authenticated MartianPreGrabRedpaperCardParams request through AuthTask and reads the
 * reply as an RCGrabUser.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianPreGrabRedpaperCardParams;
import com.lordarex.rpcard.response.RCGrabUser;

public abstract class PreGrabRedpaperCardAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validatePreGrabCard((RCGrabUser) result);
  }

  public PreGrabRedpaperCardAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianPreGrabRedpaperCardParams.class,
        RCGrabUser.class);
  }

  /**
   * A null RCGrabUser returns false without calling the superclass; any non-null one is passed to
   * the inherited onPreDataRecieved as is.
   */
  public boolean validatePreGrabCard(RCGrabUser rcUser) {
    if (rcUser == null) {
      return false;
    }
    return super.onPreDataRecieved(rcUser);
  }
}
