/*
 * Shows a network-error toast ("network error, please try again later") on the detail activity,
 * which it reaches through the task listener's callback chain.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class ApplyFailTask
  implements Runnable
{
  private TaskApplyListener taskListener;

  ApplyFailTask(TaskApplyListener taskListener)
  {
    this.taskListener = taskListener;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.taskListener.parentCallback.clickHandler.activity, "网络异常,请稍后再试");
  }
}
