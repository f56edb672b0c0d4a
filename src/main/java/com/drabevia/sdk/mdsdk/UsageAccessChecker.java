/*
 * Confirm step for a task that needs usage access. If the settings screen exists and access is
 * off, it opens that screen and shows a tip with the task name. The tip opens immediately above
 * API 24, or after 1200 ms through DelayedTipRunnable otherwise. It then hands the shared dialog a
 * SettingsConfirmListener, so the next tap checks the grant and continues with taskInfo and
 * callback.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.drabevia.sdk.mdsdk.market.MarketHelper;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

final class UsageAccessChecker implements Action{
    final AdManager manager;
    final Activity activity;
    final String taskName;
    final TaskInfo taskInfo;
    final ResultCallback callback;

    UsageAccessChecker(AdManager manager, Activity activity, String taskName, TaskInfo taskInfo, ResultCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.taskName = taskName;
        this.taskInfo = taskInfo;
        this.callback = callback;
    }

    @Override
    public final void onConfirm() {
        // With no settings screen, or with access already on, this tap does nothing and the dialog
        // keeps this listener.
        if (MarketHelper.hasUsageAccessSettings(this.activity))
            if (!MarketHelper.hasUsageStats(this.activity)) {
                Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                this.activity.startActivity(settingsIntent);
                //未开启

                Intent tipIntent = new Intent(activity, TipActivity.class);
                tipIntent.putExtra("name", taskName);
                if (Build.VERSION.SDK_INT > 24)
                    this.activity.startActivity(tipIntent);
                Handler handler = new Handler();
                handler.postDelayed(new DelayedTipRunnable(this), 1200L);
                // The listener swap happens after the settings screen opens, so the dialog's next
                // tap runs the follow-up check rather than reopening settings.
                this.manager.permissionDialog.setListener(new SettingsConfirmListener(this));
            }
    }
}
