/*
 * Shows a "task cancelled" toast and then finishes the detail activity; CancelCallback posts it to
 * the UI thread on success.
 */
package com.drabevia.sdk.mdsdk;

import android.widget.Toast;

final class CancelToastTask
  implements Runnable
{
  private CancelCallback listener;

  CancelToastTask(CancelCallback listener)
  {
    this.listener = listener;
  }

  @Override
  final public void run()
  {
    Toast.makeText(this.listener.clickHandler.activity, "任务已取消", Toast.LENGTH_SHORT).show();
    this.listener.clickHandler.activity.finish();
  }
}
