/*
 * Runs 1200 ms after UsageAccessChecker opens the usage-access settings screen. On API 24 and
 * below it also starts TipActivity with the task name, and on every API level it switches the
 * shared dialog's button to the "done setting" label.
 */
package com.drabevia.sdk.mdsdk;

import android.content.Intent;
import android.os.Build;

final class DelayedTipRunnable implements Runnable {
    DelayedTipRunnable(UsageAccessChecker checker) {
        this.owner = checker;
    }

    private UsageAccessChecker owner;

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
