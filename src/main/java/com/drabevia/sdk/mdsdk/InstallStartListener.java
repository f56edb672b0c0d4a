/*
 * Handles confirmation of an install task. If the target package is installed and install type is
 * 0, it only shows a reinstall hint. Otherwise it asks AdManager for ASO, with an
 * InstallResultListener wrapping this listener.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketDialog;
import com.drabevia.sdk.mdsdk.market.TaskDialogListener;

/**
 * 安装任务开始， 上报应用安装任务被点击 行为
 */
final class InstallStartListener implements TaskDialogListener {
    final MarketDetailActivity activity;

    InstallStartListener(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {

        if (MarketDialog.isPackageInstalled(activity, activity.taskInfo.getTargetPackage())
                && activity.taskInfo.getInstallType() == 0) {
            AppPrefs.showMessage(activity,
                    "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
        } else {
            AdManager.getInstance(activity)
                    .applyForAso(activity, new InstallResultListener(this), activity.taskInfo);
        }
        // This check is separate from the branch above, so the install dialog can appear in either
        // case whenever the market package is missing.
        if (!MarketDialog.isPackageInstalled(activity, activity.taskInfo.getMarketPackage())) {
            activity.installDialog.show();
        }
        // The report with code "2" is queued on every confirm, whichever branch ran.
        ThreadPool.execute(new MonitorReporter(activity,
                activity.taskInfo.getTaskId(), "2", activity.taskInfo.getTargetPackage()));
    }

    @Override
    public final void onCancel() {
    }
}
