/*
 * Reacts to app installs on top of InstallCompleteReceiver: a package-added event updates
 * ApkStatusHelper only for names containing the ttbook package, while an install-finished event
 * always updates it and, for a matching AppTask, reports install URLs, may open the task's
 * deep-link page, drops the task and then launches the app.
 */
package com.lordarex.hbnews.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.lordarex.apptask.AppTaskDownloadWebActivity;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.InstallCompleteReceiver;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.utils.ApkStatusHelper;
import com.lordarex.hbnews.utils.AppLaunchHelper;
import com.lordarex.libmars.utils.LogHelper;

public class WXAPKInstallReceiver extends InstallCompleteReceiver {

  @Override
  protected void onPackageAdded(Context context, String launchPkgName) {
    super.onPackageAdded(context, launchPkgName);
    if (launchPkgName.contains("com.lordarex.ttbook")) {
      ApkStatusHelper.onAppInstalled(context, launchPkgName);
    }
  }

  @Override
  protected void onInstallFinished(final Context context, final String launchPkg) {
    super.onInstallFinished(context, launchPkg);
    ApkStatusHelper.onAppInstalled(context, launchPkg);
    AppTask task = MartianConfigSingleton.getInstance().findTaskByPackage(launchPkg);
    if (task !=null){
      LogHelper.debug("URL", "install finished");
      AdsHelper.reportUrls(task.installFinishedReportUrls);
      if (!TextUtils.isEmpty(task.dplink) && ApkInstaller.canOpenDeeplink(context, task.dplink)){
        AppTaskDownloadWebActivity.start(context, task);
      }
      // Tasks are removed before the launch attempt, so a failed or throwing launch still leaves
      // no task stored for this package.
      MartianConfigSingleton.getInstance().removeTasksByPackage(launchPkg);
      try {
        // Open-app URLs are reported only when launchApp returns true; any exception skips them.
        if (AppLaunchHelper.launchApp(context, launchPkg)) {
          AdsHelper.reportUrls(task.openAppReportUrls);
        }
      } catch (Exception e) {
        // a failed launch is ignored
      }
    }
  }
}
