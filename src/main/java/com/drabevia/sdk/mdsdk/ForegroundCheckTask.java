package com.drabevia.sdk.mdsdk;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.http.CipherUtils;

import java.net.URLEncoder;
import java.util.List;

final class ForegroundCheckTask implements Runnable {
    final ResultCallback callback;
    private AdActionHandler owner;
    private TaskInfo ad;

    ForegroundCheckTask(AdActionHandler owner, TaskInfo ad, ResultCallback callback) {
        this.owner = owner;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String topPackage = "";
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                topPackage = topActivity.getPackageName();
            }
        } else {
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - 5000;
            UsageStatsManager usageStatsManager = (UsageStatsManager) owner.context.getSystemService("usagestats");
            String result = "";
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    result = event.getPackageName();
                }
            }

            if (!TextUtils.isEmpty(result)) {
                topPackage = result;
            }
        }

        Log.e("mdsdk", "market top app is " + topPackage);
        String pkg = ad.getPackageName();
        if (pkg != null && pkg.equals(topPackage)) {
            ThreadPool.execute(new MonitorReporter(owner.context, ad.getId(), "7", ad.getPackageName()));
            Context context = owner.context;
            ForwardCallback listener = new ForwardCallback(this);
            StringBuilder sb = new StringBuilder();
            sb.append("applinkid=").append(ad.getId())
                    .append("&package=").append(ad.getPackageName())
                    .append("&cid=").append(AdManager.getInstance(context).getPreference(ApiConstants.APP_ID_KEY));
            String sign = sb.toString();
            String encryptedSign = URLEncoder.encode(CipherUtils.encrypt(sign));
            String configJson = AppPrefs.getString(context, ApiConstants.CONFIG_KEY, "token", "");
            StringBuilder qsb = new StringBuilder();
            qsb.append("http://ad.adsdk.example/api/aso/addrecord")
                    .append("?sign=").append(encryptedSign)
                    .append("&token=").append(configJson);
            String url = qsb.toString();
            AppPrefs.get(url, new ServerResponseCallback(owner, listener));
        } else {
            owner.handler.postDelayed(this, 5000);
        }
    }
}
