/*
 * Handles the install button on the market detail screen. When the target app is installed and the
 * task status is 1, or when it is not installed but the market app is, it reports event "4" on
 * ThreadPool, copies the keyword and starts the market install. An installed app with any other
 * status gets a toast asking the user to reinstall. When the market app is missing, the first
 * click shows installDialog and later clicks, once installPrompted is set, only show a toast.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class MarketDetailClickListener implements View.OnClickListener {
    private MarketDetailActivity activity;

    MarketDetailClickListener(MarketDetailActivity marketDetailActivity) {
        this.activity = marketDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (MarketDialog.isAppInstalled(this.activity, this.activity.taskInfo.getPackageName())) {
            if (this.activity.taskInfo.getStatus() == 1) {
                ThreadPool.execute(new MonitorReporter(this.activity, this.activity.taskInfo.getApplinkId(), "4", this.activity.taskInfo.getPackageName()));
                this.activity.copyText("keyword", this.activity.keyword);
                this.activity.marketInstaller.install("" + this.activity.taskInfo.getId(), this.activity.iconUrl);
                return;
            }
            AppPrefs.showToast(this.activity, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
        } else if (!MarketDialog.isAppInstalled(this.activity, this.activity.taskInfo.getMarketPackage())) {
            // The app market itself is missing
            if (this.activity.installPrompted) {
                AppPrefs.showToast(this.activity, "应用市场没有安装好哟");
            } else {
                this.activity.installDialog.show();
            }
        } else {
            ThreadPool.execute(new MonitorReporter(this.activity, this.activity.taskInfo.getApplinkId(), "4", this.activity.taskInfo.getPackageName()));
            this.activity.copyText("keyword", this.activity.keyword);
            this.activity.marketInstaller.install("" + this.activity.taskInfo.getId(), this.activity.iconUrl);
        }
    }
}
