/*
 * Receives the result of cancelling a task; only success has an effect, posting CancelToastTask to
 * the UI thread to confirm the cancellation and close the screen.
 */
package com.drabevia.sdk.mdsdk;

final class CancelCallback
  implements ResultCallback
{
  final CancelClickListener clickHandler;

  CancelCallback(CancelClickListener clickHandler)
  {
    this.clickHandler = clickHandler;
  }

  @Override
  final public void onComplete()
  {
  }

  @Override
  final public void onSuccess(String response)
  {
    this.clickHandler.activity.runOnUiThread(new CancelToastTask(this));
  }

  @Override
  public final void onFailure(String message) {
  }
}
