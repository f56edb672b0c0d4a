/*
 * An Action whose confirm step sends the user to the system Usage Access settings when usage stats
 * access is missing, and does nothing when it is already granted. On API levels above 24 it also
 * opens TipActivity over the settings screen with the app name as the extra "name". It then posts
 * ShowSettingsTipRunnable after 1200 ms and sets a StorageConfirmListener on the manager's
 * permission dialog; both receive this guide, through which they can read its package-private
 * fields.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class UsageAccessGuide implements Action {
    final String appName;

    final TaskInfo taskInfo;
    final int taskId;
    final Activity activity;

    final AdManager sdkManager;

    UsageAccessGuide(AdManager adManager, Activity activity, String str, TaskInfo homeTackInfo, int i) {
        this.sdkManager = adManager;
        this.activity = activity;
        this.appName = str;
        this.taskInfo = homeTackInfo;
        this.taskId = i;
    }

    @Override
    public final void onConfirm() {
        if (MarketDialog.hasUsageStats(this.activity)) {
            return;
        }
        this.activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        Intent intent = new Intent(this.activity, TipActivity.class);
        intent.putExtra("name", this.appName);
        // The condition is SDK_INT > 24, so on API 24 and below only the settings screen opens.
        if (Build.VERSION.SDK_INT > 24) {
            this.activity.startActivity(intent);
        }
        // new Handler() binds to the calling thread's Looper, so onConfirm must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new ShowSettingsTipRunnable(this), 1200);

        this.sdkManager.permissionDialog.setListener(new StorageConfirmListener(this));
    }
}
