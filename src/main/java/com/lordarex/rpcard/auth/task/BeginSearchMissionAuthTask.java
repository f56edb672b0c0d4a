/*
 * Sends an authenticated MartianBeginSearchMissionParams request through AuthTask and expects a
 * Long reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianBeginSearchMissionParams;

public abstract class BeginSearchMissionAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateSearchMission((Long) result);
  }

  public BeginSearchMissionAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianBeginSearchMissionParams.class, Long.class);
  }

  /**
   * Only a null reply returns false here; a value such as 0L still goes on to the inherited
   * onPreDataRecieved.
   */
  public boolean validateSearchMission(Long result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
