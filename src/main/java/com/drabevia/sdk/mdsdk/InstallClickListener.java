/*
 * Handles the main task button on the detail screen. With status 1 it only opens the give-up
 * dialog. Otherwise it warns that the app is already installed, or requests permission before
 * applying, or applies directly. It then shows the install dialog if the market app is missing and
 * reports event "2".
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;
import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class InstallClickListener
  implements View.OnClickListener
{
  final MarketDetailActivity activity;

  InstallClickListener(MarketDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  final public void onClick(View v)
  {
    if (this.activity.taskInfo.getStatus() == 1)
    {
      this.activity.giveUpDialog.show();
    }
    else
    {
      // The warning appears only for a task not yet applied for (apply state 0); once applied, an
      // installed app falls through to a new apply request.
      if (MarketDialog.isAppInstalled(this.activity, this.activity.taskInfo.getPackageName()) && (this.activity.taskInfo.getApplyState() == 0))
      {
        AppPrefs.showToast(this.activity, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
      }
      else
      {
        if ((MarketDialog.isPermissionRequired(this.activity)) && (!(MarketDialog.hasPermission(this.activity))))
        {
          // Ask for the permission first; the task is applied for once it is confirmed
          AdManager manager = AdManager.getInstance(this.activity);
          MarketDetailActivity detailActivity = this.activity;
          TaskApplyCallback taskApplyCallback = new TaskApplyCallback(this);
          String str = AppPrefs.getPermissionMessage(this.activity);
          manager.checkPermissionThenDownload(detailActivity, taskApplyCallback, str);
        }
        else
        {
          AdManager.getInstance(this.activity).applyForAso(this.activity, new OpenTaskListener(this), this.activity.taskInfo);
        }
      }

      // This check and the report below run in every branch except status 1, including after the
      // already-installed warning.
      if (!(MarketDialog.isAppInstalled(this.activity, this.activity.taskInfo.getMarketPackage())))
      {
        this.activity.installDialog.show();
      }

      ThreadPool.execute(new MonitorReporter(this.activity, this.activity.taskInfo.getTaskId(), "2", this.activity.taskInfo.getPackageName()));
    }
  }
}
