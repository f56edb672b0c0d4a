/*
 * Delayed step for UsageAccessGuide, run after its settings screen opens. On API 24 and below it
 * starts TipActivity with the guide's app name, and on every API level it relabels the shared
 * dialog's button to the "done setting" text.
 */
package com.drabevia.sdk.mdsdk;

import android.content.Intent;
import android.os.Build;

final class ShowSettingsTipRunnable implements Runnable {
    ShowSettingsTipRunnable(UsageAccessGuide guide) {
        this.context = guide;
    }

    private UsageAccessGuide context;

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT <= 24) {
            Intent intent = new Intent(context.activity, TipActivity.class);
            intent.putExtra("name", context.appName);
            context.activity.startActivity(intent);
        }

        context.sdkManager.permissionDialog.setButtonText("设置好了");
    }
}
