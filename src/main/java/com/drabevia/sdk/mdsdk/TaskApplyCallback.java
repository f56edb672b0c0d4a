/*
 * Continues a task application once the permission prompt started by InstallClickListener is
 * confirmed. It dismisses the installer dialog and applies for the task, with TaskApplyListener
 * receiving the result. It then shows the install dialog if the market app is missing and reports
 * event "2".
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class TaskApplyCallback
  implements Action
{
  final InstallClickListener clickHandler;

  TaskApplyCallback(InstallClickListener clickHandler)
  {
    this.clickHandler = clickHandler;
  }

  @Override
  final public void onConfirm()
  {
    this.clickHandler.activity.marketInstaller.dismiss();
    AdManager manager = AdManager.getInstance(this.clickHandler.activity);
    MarketDetailActivity activity = this.clickHandler.activity;
    TaskApplyListener taskApplyListener = new TaskApplyListener(this);

    manager.applyForAso(activity, taskApplyListener, this.clickHandler.activity.taskInfo);
    if (!MarketDialog.isAppInstalled(this.clickHandler.activity, this.clickHandler.activity.taskInfo.getMarketPackage()))
    {
      this.clickHandler.activity.installDialog.show();
    }

    ThreadPool.execute(new MonitorReporter(this.clickHandler.activity, this.clickHandler.activity.taskInfo.getTaskId(), "2", this.clickHandler.activity.taskInfo.getPackageName()));
  }
}
