/*
 * Shows the failure message passed in from CompleteCallback as a toast on the detail activity; it
 * runs on the UI thread through runOnUiThread.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class ErrorMessageTask
  implements Runnable
{
  private CompleteCallback listener;
  private String message;

  ErrorMessageTask(CompleteCallback listener, String message)
  {
    this.listener = listener;
    this.message = message;
  }

  @Override
  final public void run()
  {
    AppPrefs.showToast(this.listener.runner.activity, this.message);
  }
}
