/*
 * Reacts to a package-installed broadcast. It strips the package: prefix from the data string and
 * looks the package up in AdManager's extra map. For a mapped app id it submits a MonitorReporter
 * on the thread pool with the open action, the current static title and the package, then launches
 * the app unless the ROM check matches.
 */
package com.drabevia.sdk.mdsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.market.MarketHelper;

public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String debug = "AppInstallReceiver intent:" + intent.getAction();
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String dataString = intent.getDataString();
            // The prefix is removed only when present, so a bare package name passes through
            // unchanged.
            if (dataString != null && dataString.length() > 0 && dataString.contains("package:")) {
                dataString = dataString.replace("package:", "");
            }
            String installed = "安装了:" + dataString + "包名的程序";
            if (dataString == null || context == null) {
                return;
            }
            // The lookup key is the stripped package name. A package that is missing from the map,
            // or mapped to an empty id, ends processing here.
            String appId = AdManager.getInstance(context).getExtraMap().get(dataString);
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            String appIdLog = "appId:   " + appId;
            ThreadPool.execute(new MonitorReporter(context, appId, ApiConstants.ACTION_OPEN, AdManager.currentTitle, dataString));
            if (!AsoManager.isRom("VIVO")) {
                MarketHelper.launchApp(context, dataString);
            }
        }
    }
}
