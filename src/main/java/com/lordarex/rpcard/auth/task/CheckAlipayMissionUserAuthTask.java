/*
 * Sends an authenticated CheckAlipayMissionUserParams request through AuthTask and expects an
 * Integer reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.CheckAlipayMissionUserParams;

public abstract class CheckAlipayMissionUserAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateAlipayMissionUser((Integer) result);
  }

  public CheckAlipayMissionUserAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), CheckAlipayMissionUserParams.class, Integer.class);
  }

  /**
   * Only a null Integer returns false here; any number, including 0 or a negative value, goes on
   * to the inherited check.
   */
  public boolean validateAlipayMissionUser(Integer result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
