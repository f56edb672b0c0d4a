package com.drabevia.sdk.mdsdk.model;

import android.content.Context;

import com.drabevia.sdk.mdsdk.ForegroundMonitor;
import com.drabevia.sdk.mdsdk.http.AppPrefs;

import java.util.Timer;

/**
 * Holds the task being run. Launching a task makes it current, marks its use as still to be
 * reported and starts the foreground check that counts how long its app is in front.
 */
public final class ActionLauncher {
    /** Seconds between two foreground checks; ForegroundMonitor counts in the same step. */
    private static final long CHECK_PERIOD_MS = 5000;
    /**
     * Volatile so the monitor's timer thread sees the latest task set by launch or setCurrent.
     */
    private static volatile AppPrefs current = new AppPrefs();
    private static Timer timer;

    private ActionLauncher() {
    }

    public static synchronized void launch(AppPrefs task) {
        // Marked before it becomes current, so the monitor never sees the new task with its report
        // not yet pending.
        task.setReportPending(true);
        current = task;
        Context context = AppPrefs.getAppContext();
        // Synchronized so only one timer is ever made. A daemon timer does not keep the process
        // alive. Launching before init makes no timer until a later launch.
        if (timer == null && context != null) {
            timer = new Timer("mdsdk-foreground", true);
            timer.schedule(new ForegroundMonitor(context), CHECK_PERIOD_MS, CHECK_PERIOD_MS);
        }
    }

    public static void post(AppPrefs task) {
        launch(task);
    }

    public static AppPrefs getCurrent() {
        return current;
    }

    public static void setCurrent(AppPrefs task) {
        current = task;
    }
}
