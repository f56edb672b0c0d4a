/*
 * Polls which package is in the foreground until it matches the activity's appPackage. On a match
 * it reports event "7" and asks AdManager to record the task, with CompleteCallback handling the
 * result.
 */
package com.drabevia.sdk.mdsdk;

import android.util.Log;

final class TopAppChecker
  implements Runnable
{
  final MarketDetailActivity activity;

  TopAppChecker(MarketDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  final public void run()
  {
    MarketDetailActivity detailActivity = this.activity;
    String topApp = detailActivity.getTopPackage();
    Log.e("mdsdk", "market top app is "+topApp);
    // A null appPackage never matches, so the check keeps rescheduling itself every 5000 ms on the
    // activity's handler.
    if ((this.activity.appPackage != null) && (this.activity.appPackage.equals(topApp))) {
      ThreadPool.execute(new MonitorReporter(this.activity, this.activity.taskInfo.getTaskId(), "7", this.activity.taskInfo.getPackageName()));
      AdManager.getInstance(this.activity).addRecord(this.activity, new CompleteCallback(this), this.activity.taskInfo);
    }
    else {
      // Check again until the target app is in the foreground
      this.activity.handler.postDelayed(this, 5000L);
    }
  }
}
