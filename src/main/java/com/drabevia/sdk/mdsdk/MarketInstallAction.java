package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.market.MarketDialog;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class MarketInstallAction implements Action {
    private AppHost owner;

    MarketInstallAction(AppHost host) {
        owner = host;
    }

    @Override
    public final void onConfirm() {
        final boolean hasUsage = MarketDialog.hasUsageStats(owner.activity);
        if (!hasUsage) {
            AppPrefs.showToast(owner.activity, "还没有设置好哦");
            owner.manager.permissionDialog.dismiss();
        } else {
            owner.manager.permissionDialog.dismiss();
            AppPrefs prefs = new AppPrefs();
            prefs.setAdId(owner.taskId);
            prefs.setSource("market");
            prefs.setStatus(0);
            ActionLauncher.post(prefs);
        }
        owner.manager.permissionDialog.dismiss();
    }
}
