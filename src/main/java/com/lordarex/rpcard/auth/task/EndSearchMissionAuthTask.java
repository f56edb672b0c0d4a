/*
 * Sends an authenticated MartianEndSearchMissionParams request through AuthTask and reads the
 * reply as a BehaviorMission.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianEndSearchMissionParams;
import com.lordarex.rpcard.response.BehaviorMission;

public abstract class EndSearchMissionAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateEndSearchMission((BehaviorMission) result);
  }

  public EndSearchMissionAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianEndSearchMissionParams.class,
        BehaviorMission.class);
  }

  /**
   * A null mission returns false; a non-null one goes to the inherited check with none of its
   * fields inspected here.
   */
  public boolean validateEndSearchMission(BehaviorMission mission) {
    if (mission == null) {
      return false;
    }
    return super.onPreDataRecieved(mission);
  }
}
