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
    public final void execute() {
        final boolean hasUsage = MarketDialog.hasUsageStats(owner.context);
        if (!hasUsage) {
            AppPrefs.showToast(owner.context, "还没有设置好哦");
            owner.parent.listener.onClose();
        } else {
            owner.dialog.dismiss();
            AppPrefs prefs = new AppPrefs();
            prefs.setAdId(owner.adId);
            prefs.setSource("market");
            prefs.setStatus(0);
            ActionLauncher.post(prefs);
        }
        owner.parent.listener.onClose();
    }
}
