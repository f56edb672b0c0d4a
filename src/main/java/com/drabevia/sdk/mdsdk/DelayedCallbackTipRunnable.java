/*
 * Runs 1200 ms after AppHost opens usage-access settings. On API 24 and below it starts
 * TipActivity with the task name, and on every API level it relabels the shared dialog's button to
 * the "done setting" text.
 */
package com.drabevia.sdk.mdsdk;

import android.content.Intent;
import android.os.Build;

final class DelayedCallbackTipRunnable implements Runnable {
    DelayedCallbackTipRunnable(AppHost host) {
        this.owner = host;
    }

    private AppHost owner;

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT <= 24) {
            Intent intent = new Intent(owner.activity, TipActivity.class);
            intent.putExtra("name", owner.taskName);
            owner.activity.startActivity(intent);
        }

        owner.manager.permissionDialog.setButtonText("设置好了");
    }
}
