/*
 * Opens the app named by appPackage on click, and does nothing when that package is not installed.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;

import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class MarketDetailOpenListener implements View.OnClickListener {
    private MarketDetailActivity activity;

    MarketDetailOpenListener(MarketDetailActivity marketDetailActivity) {
        this.activity = marketDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (MarketDialog.isAppInstalled(this.activity, this.activity.appPackage)) {
            MarketDialog.openApp(this.activity, this.activity.appPackage);
        }
    }
}
