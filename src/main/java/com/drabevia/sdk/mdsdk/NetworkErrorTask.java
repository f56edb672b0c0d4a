/*
 * Shows the network-error toast on the detail activity when TaskApplyListener's onComplete fires
 * during a permission-gated task application.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class NetworkErrorTask
  implements Runnable
{
  private TaskApplyListener taskListener;

  NetworkErrorTask(TaskApplyListener taskListener)
  {
    this.taskListener = taskListener;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.taskListener.parentCallback.clickHandler.activity, "网络异常,请稍后再试");
  }
}
