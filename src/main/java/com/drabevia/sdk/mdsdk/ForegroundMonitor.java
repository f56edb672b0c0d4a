/*
 * A TimerTask that, on each run, finds the foreground app and credits the current task held by
 * ActionLauncher with usage time while that app is the task's package. On API 21 and later the
 * foreground package comes from the last move-to-foreground usage event in a look-back window of
 * interval seconds; older versions read the top running task. When the credited duration reaches
 * the task's required duration, the task record is swapped for a fresh one and a completion submit
 * runs on ThreadPool with a MonitorCallback. Leaving the task app after more than three seconds of
 * credit shows a toast, at most once per ten seconds. topPkg and topClass are static and shared by
 * every instance.
 */
package com.drabevia.sdk.mdsdk;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.http.AppPrefs;

public final class ForegroundMonitor extends TimerTask {

    /**
     * Set when the required duration is reached and cleared in the same run once the submit is
     * queued.
     */
    private boolean canReward = false;

    Context context;

    String str = "";

    private ActivityManager activityManager;
    private UsageStatsManager usageStatsManager;

    /**
     * Seconds, used both as the usage-event look-back window and as the amount added to the task
     * duration on each crediting run.
     */
    private int interval = 5;

    /**
     * Last non-empty foreground package seen; kept across runs, so an empty query result leaves
     * the previous value in place.
     */
    private String packageName = "";

    /**
     * Armed once the task app is in front with more than 3 seconds credited; enables the leave
     * toast.
     */
    private boolean timing;

    /**
     * Static and shared by all instances; written only on the pre-21 path in run.
     */
    private static String topPkg = "";
    private static String topClass = "";

    private static String currentActivity = "";

    /**
     * Time in ms of the last leave toast; starts at 0, so the first leave is never held back.
     */
    private long rewardTime;

    public ForegroundMonitor(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Returns the foreground package, or "" when none is found. Below API 21 it takes the top task
     * from getRunningTasks(1). From 21 it scans events from the last interval seconds (5 s gives a
     * 5000 ms window) and keeps the package of the last type 1 (move-to-foreground) event, so the
     * most recent switch wins.
     */
    private String getForegroundPackage(Context context) {
        String packageName = "";
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                packageName = (tasks.get(0)).topActivity.getPackageName();
                return packageName;
            }
        } else {
            long stats = System.currentTimeMillis();
            long startTime = stats - 1000 * interval;
            // Fetched lazily and cached, so the system service is looked up only on the first
            // query.
            if (usageStatsManager == null) {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            }
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, stats);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == 1) {
                    packageName = event.getPackageName();
                }
            }
            return !TextUtils.isEmpty(packageName) ? packageName : "";
        }
        return packageName;
    }

    @Override
    public final void run() {
        new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 21) {
            currentActivity = topClass;
        } else {
            // Expects getRunningTasks to return at least one entry; get(0) on an empty list would
            // throw.
            ActivityManager.RunningTaskInfo task = (activityManager.getRunningTasks(1)).get(0);
            ComponentName component = task.topActivity;
            topPkg = component.getPackageName();
            topClass = component.getClassName();
            currentActivity = topClass;
            String str = "< 5.0 top package:" + topPkg;
            String clsStr = "< 5.0 top activity:" + topClass;
        }

        // This local copy shadows the static field for the rest of run.
        String topPkg = ForegroundMonitor.topPkg;


        int intrvl = this.interval;

        String str = getForegroundPackage(this.context);
        // Only a non-empty result replaces packageName, so a window with no new foreground event
        // keeps the last app. For example, a user who stays in the task app without switching is
        // still seen as being in it.
        if (!TextUtils.isEmpty(str)) {
            this.packageName = str;
        }

        AppPrefs source = ActionLauncher.getCurrent();
        String curLog = "info: " + source.getPackageName() + "  " + topPkg;


        // With interval 5, duration passes 3 after the first crediting run, which arms the leave
        // toast.
        if (source.getPackageName().equals(this.packageName) && ActionLauncher.getCurrent().getDuration() > 3) {
            this.timing = true;
        }
        long now = System.currentTimeMillis();
        // Rate limit: a second leave within 10 000 ms of the previous toast is ignored until the
        // window passes.
        if (this.timing && now - this.rewardTime > 10 * 1000) {
            // Fires only when the task has a non-empty package and a different app is in front,
            // meaning the user has left the task app; disarms timing.
            if (!TextUtils.isEmpty(source.getPackageName()) && !source.getPackageName().equals(this.packageName)) {
                this.timing = false;
                this.rewardTime = now;
                AppPrefs.showToast(this.context, CryptoKeys.getKeyPartF());
                CryptoKeys.getKeyPartF();
            }
        }

        // Crediting path: runs only while the task's package is the foreground app.
        if (!TextUtils.isEmpty(source.getPackageName()) && source.getPackageName().equals(this.packageName)) {
            String extra = AdManager.getInstance(this.context).getExtraMap().get(source.getPackageName());
            // Adds interval seconds per crediting run, so with interval 5 the duration goes 0, 5,
            // 10 and so on.
            ActionLauncher.getCurrent().setDuration(ActionLauncher.getCurrent().getDuration() + intrvl);
            String pkgLog = "任务包名:" + source.getPackageName() + " 时长" + ActionLauncher.getCurrent().getDuration();

            // One-time report: the pending flag is cleared before queuing so later runs do not
            // resend, and it needs an id for this package in AdManager's extra map.
            if (ActionLauncher.getCurrent().isReportPending() && extra != null) {
                ActionLauncher.getCurrent().setReportPending(false);
                ThreadPool.execute(new MonitorReporter(this.context, extra, Constants.ACTION_COMPLETE, source.getFrom(), source.getPackageName(), source.getSignInFlag()));
                AppPrefs.showToast(this.context, source.getReward() + "");
            }

            // For example, a required duration of 30 is reached after six crediting runs of 5
            // seconds.
            if (ActionLauncher.getCurrent().getRequiredDuration() <= ActionLauncher.getCurrent().getDuration()) {
                this.canReward = true;
            }

            if (this.canReward) {
                CryptoKeys.getKeyPartE();
                this.canReward = false;
                this.timing = false;
                this.str = source.getPackageName();
                final Context contextLocal = this.context;
                if (contextLocal != null) {
                    MessageCallback statusListener = AdManager.getInstance(contextLocal).getStatusListener();

                    // Later runs read this new record, which carries over only the key, while
                    // source still holds the finished task's data for the submit and its callback.
                    AppPrefs status = new AppPrefs();
                    status.setKey(source.getKey());
                    status.setValue("");
                    ActionLauncher.setCurrent(status);
                    // Uses the submit-URL constructor with status "1"; MonitorCallback receives
                    // this monitor, the extra id, the finished task and the status listener.
                    if (!TextUtils.isEmpty(extra)) {
                        ThreadPool.execute(new MonitorReporter(this.context, extra, "1", new MonitorCallback(this, extra, source, statusListener), source.getSignInFlag(), source.getFrom(), source.getPackageName()));
                    }
                }
            } else {
                String str3 = CryptoKeys.getKeyPartD() + "time: " + ActionLauncher.getCurrent().getDuration();
            }
        }
    }

}
