/*
 * Sends an authenticated MartianInitMissionParams request through AuthTask and reads the reply as
 * a BehaviorMissionList.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianInitMissionParams;
import com.lordarex.rpcard.response.BehaviorMissionList;

public abstract class InitMissionAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateInitMissions((BehaviorMissionList) result);
  }

  public InitMissionAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianInitMissionParams.class,
        BehaviorMissionList.class);
  }

  /**
   * Only a null list returns false here; an empty BehaviorMissionList is not checked for contents
   * and goes on to the inherited onPreDataRecieved.
   */
  public boolean validateInitMissions(BehaviorMissionList missionList) {
    if (missionList == null) {
      return false;
    }
    return super.onPreDataRecieved(missionList);
  }
}
