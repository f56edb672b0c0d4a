/*
 * Shows the same network-error toast as OpenTaskErrorTask; OpenTaskListener posts it when the
 * direct application reports failure.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class OpenTaskFailTask
  implements Runnable
{
  private OpenTaskListener listener;

  OpenTaskFailTask(OpenTaskListener listener)
  {
    this.listener = listener;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.listener.clickHandler.activity, "网络异常,请稍后再试");
  }
}
