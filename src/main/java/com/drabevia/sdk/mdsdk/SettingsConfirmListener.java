/*
 * Runs when the user taps the dialog after visiting usage-access settings. If access is still off,
 * it toasts "not set yet" and closes the dialog. If access is granted, it launches a request
 * carrying the app's own package name, the title market and type 0, then starts the market
 * controller with the checker's task and callback.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketHelper;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;

final class SettingsConfirmListener implements Action {
    private UsageAccessChecker owner;

    SettingsConfirmListener(UsageAccessChecker checker) {
        this.owner = checker;
    }

    @Override
    public final void onConfirm() {
        if (!MarketHelper.hasUsageStats(this.owner.activity)) {
            AppPrefs.showToast(this.owner.activity, "还没有设置好哦");
            this.owner.manager.permissionDialog.dismiss();
        } else {
            String packagename = AppPrefs.getPackageName(this.owner.activity);
            AppPrefs request = new AppPrefs();
            request.setPackageName(packagename);
            request.setTitle("market");
            request.setType(0);
            ActionLauncher.launch(request);
            owner.manager.marketController.start(this.owner.activity, this.owner.taskInfo, this.owner.callback);
        }

        // The dialog is closed on both paths, so another attempt must show it again.
        this.owner.manager.permissionDialog.dismiss();
    }
}
