/*
 * Handles a confirm tap by opening the system usage-access settings screen, but only when that
 * screen exists and usage access is still off. It then arranges a tip screen carrying the task
 * name, relabels the button, and swaps the shared permission dialog's listener. The next tap on
 * that dialog therefore runs a MarketInstallAction built on this host instead of repeating this
 * step.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.drabevia.sdk.mdsdk.market.MarketHelper;

final class AppHost implements Action {
    final AdManager manager;
    final Activity activity;
    final String taskName;
    final Action callback;
    final String taskId;

    AppHost(AdManager manager, Activity activity, String taskName, Action callback, String taskId) {
        this.manager = manager;
        this.activity = activity;
        this.taskName = taskName;
        this.callback = callback;
        this.taskId = taskId;
    }

    @Override
    public final void onConfirm() {
        // These are nested ifs with no else, so nothing happens when the settings screen is
        // missing or access is already granted.
        if (MarketHelper.hasUsageAccessSettings(this.activity))
            if (!MarketHelper.hasUsageStats(this.activity)) {
                Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                this.activity.startActivity(settingsIntent);
                //未开启

                Intent tipIntent = new Intent(activity, TipActivity.class);
                tipIntent.putExtra("name", taskName);
                // Above API 24 the tip opens at once, on top of the settings screen. On API 24 and
                // below, DelayedCallbackTipRunnable opens it 1200 ms later.
                if (Build.VERSION.SDK_INT > 24)
                    this.activity.startActivity(tipIntent);
                Handler handler = new Handler();
                handler.postDelayed(new DelayedCallbackTipRunnable(this), 1200L);
                this.manager.permissionDialog.setListener(new MarketInstallAction(this));
            }
    }
}
