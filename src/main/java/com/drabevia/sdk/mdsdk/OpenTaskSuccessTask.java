/*
 * Switches the detail screen into its in-progress state after a direct task application succeeds,
 * using the same steps as ApplySuccessTask.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;
import android.widget.Toast;

final class OpenTaskSuccessTask
  implements Runnable
{
  private OpenTaskListener listener;

  OpenTaskSuccessTask(OpenTaskListener listener)
  {
    this.listener = listener;
  }

  @Override
  final public void run()
  {
    this.listener.clickHandler.activity.countdownSeconds = this.listener.clickHandler.activity.taskInfo.getDuration();
    this.listener.clickHandler.activity.startCountdown();
    this.listener.clickHandler.activity.countButton.setEnabled(false);
    // Apply state 1 marks the task as applied, which InstallClickListener compares with 0 before
    // it warns about an already installed app.
    this.listener.clickHandler.activity.taskInfo.setApplyState(1);
    this.listener.clickHandler.activity.setTaskState(1);
    this.listener.clickHandler.activity.giveUpView.setVisibility(View.VISIBLE);
    this.listener.clickHandler.activity.copyButton.setEnabled(true);
    Toast.makeText(this.listener.clickHandler.activity, "任务申请成功", Toast.LENGTH_SHORT).show();
  }
}
