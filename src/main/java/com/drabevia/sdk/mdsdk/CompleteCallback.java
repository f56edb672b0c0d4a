/*
 * Receives the result of recording a task that TopAppChecker found completed; success posts
 * CompleteTask and failure posts ErrorMessageTask with the message, both on the UI thread.
 */
package com.drabevia.sdk.mdsdk;

final class CompleteCallback
  implements ResultCallback
{
  final TopAppChecker runner;

  CompleteCallback(TopAppChecker runner)
  {
    this.runner = runner;
  }

  @Override
  final public void onComplete()
  {
  }

  @Override
  final public void onSuccess(String response)
  {
    this.runner.activity.runOnUiThread(new CompleteTask(this));
  }

  @Override
  public final void onFailure(String message) {
        this.runner.activity.runOnUiThread(new ErrorMessageTask(this, message));
  }
}
