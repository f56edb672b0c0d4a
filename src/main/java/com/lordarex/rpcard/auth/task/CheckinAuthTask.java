/*
 * Sends an authenticated MartianCheckinParams request through AuthTask and reads the reply as a
 * CheckinResult.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianCheckinParams;
import com.lordarex.rpcard.response.CheckinResult;

public abstract class CheckinAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    // A reply of another type fails with ClassCastException at this cast, before validateCheckin
    // runs; a null reply reaches it and is refused.
    return validateCheckin((CheckinResult) result);
  }

  public CheckinAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianCheckinParams.class, CheckinResult.class);
  }

  public boolean validateCheckin(CheckinResult checkinResult) {
    if (checkinResult == null) {
      return false;
    }
    return super.onPreDataRecieved(checkinResult);
  }
}
