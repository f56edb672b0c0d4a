/*
 * Base for auth tasks that fetch CheckinInfo. The constructor passes the RPAuthManager instance
 * and the params and response classes to AuthTask. Received data is cast and checked in
 * handleCheckinInfo.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetCheckinInfoParams;
import com.lordarex.rpcard.response.CheckinInfo;

public abstract class CheckinInfoTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleCheckinInfo((CheckinInfo) data);
  }

  public CheckinInfoTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetCheckinInfoParams.class, CheckinInfo.class);
  }

  /**
   * Returns false on null; otherwise the base handler's result is returned unchanged.
   */
  public boolean handleCheckinInfo(CheckinInfo userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
