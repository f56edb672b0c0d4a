/*
 * Handles the cancel button: it reports event "3" for the task through the thread pool, then asks
 * AdManager to cancel the task, with CancelCallback receiving the result.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final MarketDetailActivity activity;

  CancelClickListener(MarketDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  final public void onClick(View v)
  {
    ThreadPool.execute(new MonitorReporter(this.activity, this.activity.taskInfo.getTaskId(), "3", this.activity.taskInfo.getPackageName()));
    AdManager.getInstance(this.activity).cancelAso(this.activity, new CancelCallback(this), this.activity.taskInfo);
  }
}
