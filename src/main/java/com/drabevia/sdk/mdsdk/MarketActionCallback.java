/*
 * On confirm, opens the app market search for the task's keyword and package name, then starts the
 * countdown, the timeout, the overlay when permitted, and marketInstaller on the activity.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

/**
 * 打开应用市场搜索并开始计时
 */
final class MarketActionCallback implements Action {
    final MarketDetailActivity activity;

    MarketActionCallback(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // 有使用情况访问设置但尚未获得使用情况权限
        if (MarketDialog.hasUsageAccessSettings(this.activity) && !MarketDialog.hasUsageStats(this.activity)) {
            Action nestedCallback = new NestedActionCallback(this);
            AdManager.getInstance(this.activity).checkPermissionThenDownload(this.activity, nestedCallback, AppPrefs.getPermissionConfig(this.activity));
        } else {
            activity.openMarketSearch(activity.keyword, activity.taskInfo.getPackageName());
            activity.startCountdown();
            activity.startTimeout();
            if (MarketDialog.hasOverlayPermission(activity)) { //有悬浮窗权限时显示操作提示悬浮窗
                activity.startFloatWindow();
            }
            activity.marketInstaller.start();
        }
    }
}
