/*
 * Runs on the UI thread after a permission-gated task application succeeds, and switches the
 * detail screen into its in-progress state.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;
import android.widget.Toast;

final class ApplySuccessTask
  implements Runnable
{
  private TaskApplyListener taskListener;

  ApplySuccessTask(TaskApplyListener taskListener)
  {
    this.taskListener = taskListener;
  }

  @Override
  final public void run()
  {
    // The countdown length is set from the task duration before the countdown is started.
    this.taskListener.parentCallback.clickHandler.activity.countdownSeconds = this.taskListener.parentCallback.clickHandler.activity.taskInfo.getDuration();
    this.taskListener.parentCallback.clickHandler.activity.startCountdown();
    this.taskListener.parentCallback.clickHandler.activity.countButton.setEnabled(false);
    // Apply state 1 marks the task as applied, which InstallClickListener compares with 0 before
    // it warns about an already installed app.
    this.taskListener.parentCallback.clickHandler.activity.taskInfo.setApplyState(1);
    this.taskListener.parentCallback.clickHandler.activity.setTaskState(1);
    this.taskListener.parentCallback.clickHandler.activity.giveUpView.setVisibility(View.VISIBLE);
    this.taskListener.parentCallback.clickHandler.activity.copyButton.setEnabled(true);
    Toast.makeText(this.taskListener.parentCallback.clickHandler.activity, "任务申请成功", Toast.LENGTH_SHORT).show();
  }
}
