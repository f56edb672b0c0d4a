/*
 * Sends an authenticated MartianStartFreshVideoWatchingParams request through AuthTask and reads
 * the reply as a LeftTime, the same reply type as the news-reading task.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianStartFreshVideoWatchingParams;
import com.lordarex.rpcard.response.LeftTime;

public abstract class StartFreshVideoWatchingAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateVideoWatchingTime((LeftTime) result);
  }

  public StartFreshVideoWatchingAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianStartFreshVideoWatchingParams.class,
        LeftTime.class);
  }

  /**
   * A null LeftTime returns false; any non-null one, whatever it holds, is handed to the inherited
   * onPreDataRecieved.
   */
  public boolean validateVideoWatchingTime(LeftTime leftTime) {
    if (leftTime == null) {
      return false;
    }
    return super.onPreDataRecieved(leftTime);
  }
}
