/*
 * Sends an authenticated MartianStartFreshNewsReadingParams request through AuthTask and reads the
 * reply as a LeftTime.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianStartFreshNewsReadingParams;
import com.lordarex.rpcard.response.LeftTime;

public abstract class StartFreshNewsReadingAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateNewsReadingTime((LeftTime) result);
  }

  public StartFreshNewsReadingAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianStartFreshNewsReadingParams.class,
        LeftTime.class);
  }

  /**
   * A null LeftTime returns false before the superclass is reached; a non-null one goes on without
   * its value being read here.
   */
  public boolean validateNewsReadingTime(LeftTime leftTime) {
    if (leftTime == null) {
      return false;
    }
    return super.onPreDataRecieved(leftTime);
  }
}
