/*
 * Shows a "task complete" toast, then switches the activity's search dialog to its completed view,
 * passing an empty string.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class CompleteTask
  implements Runnable
{
  private CompleteCallback listener;

  CompleteTask(CompleteCallback listener)
  {
    this.listener = listener;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.listener.runner.activity, "任务完成");
    this.listener.runner.activity.searchDialog.showCompleted("");
  }
}
