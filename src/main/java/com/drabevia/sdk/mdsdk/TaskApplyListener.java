/*
 * Receives the result of an application made after the permission prompt and posts work to the UI
 * thread: ApplySuccessTask on success, ApplyFailTask on failure and NetworkErrorTask from
 * onComplete; the last two show the same network-error toast.
 */
package com.drabevia.sdk.mdsdk;

final class TaskApplyListener
  implements ResultCallback
{
  final TaskApplyCallback parentCallback;

  TaskApplyListener(TaskApplyCallback parentCallback)
  {
    this.parentCallback = parentCallback;
  }

  @Override
  final public void onComplete()
  {
    this.parentCallback.clickHandler.activity.runOnUiThread(new NetworkErrorTask(this));
  }

  @Override
  final public void onSuccess(String response)
  {
    this.parentCallback.clickHandler.activity.runOnUiThread(new ApplySuccessTask(this));
  }

  @Override
  public final void onFailure(String message) {
    this.parentCallback.clickHandler.activity.runOnUiThread(new ApplyFailTask(this));
  }
}
