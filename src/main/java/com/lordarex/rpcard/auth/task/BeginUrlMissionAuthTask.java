/*
 * Sends an authenticated MartianBeginUrlMissionParams request through AuthTask and expects an
 * Integer reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianBeginUrlMissionParams;

public abstract class BeginUrlMissionAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    // A reply that is not an Integer throws ClassCastException during the cast; a null reply is
    // refused by validateUrlMission.
    return validateUrlMission((Integer) result);
  }

  public BeginUrlMissionAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianBeginUrlMissionParams.class, Integer.class);
  }

  public boolean validateUrlMission(Integer result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
