/*
 * Shows the network-error toast for a direct task application; OpenTaskListener posts it from
 * onComplete.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class OpenTaskErrorTask
  implements Runnable
{
  private OpenTaskListener listener;

  OpenTaskErrorTask(OpenTaskListener listener)
  {
    this.listener = listener;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.listener.clickHandler.activity, "网络异常,请稍后再试");
  }
}
