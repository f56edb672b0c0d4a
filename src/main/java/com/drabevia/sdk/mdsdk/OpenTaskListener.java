/*
 * Receives the result of a direct task application started by InstallClickListener and posts a
 * UI-thread task for each outcome: OpenTaskSuccessTask on success, OpenTaskErrorTask from
 * onComplete and OpenTaskFailTask on failure.
 */
package com.drabevia.sdk.mdsdk;

final class OpenTaskListener
  implements ResultCallback
{
  final InstallClickListener clickHandler;

  OpenTaskListener(InstallClickListener clickHandler)
  {
    this.clickHandler = clickHandler;
  }

  @Override
  final public void onComplete()
  {
    this.clickHandler.activity.runOnUiThread(new OpenTaskErrorTask(this));
  }

  @Override
  final public void onSuccess(String response)
  {
    this.clickHandler.activity.runOnUiThread(new OpenTaskSuccessTask(this));
  }

  @Override
  public final void onFailure(String message) {
    this.clickHandler.activity.runOnUiThread(new OpenTaskFailTask(this));
  }
}
