/*
 * Base for auth tasks that expect a BehaviorMission response. The constructor hands the
 * RPAuthManager instance, the request params class and the response class to AuthTask. Incoming
 * data is cast and routed to handleMission.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianFinishUrlMissionParams;
import com.lordarex.rpcard.response.BehaviorMission;

public abstract class BehaviorMissionTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleMission((BehaviorMission) data);
  }

  public BehaviorMissionTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianFinishUrlMissionParams.class, BehaviorMission.class);
  }

  /**
   * A null mission returns false; anything else is left to AuthTask's own onPreDataRecieved.
   */
  public boolean handleMission(BehaviorMission userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
