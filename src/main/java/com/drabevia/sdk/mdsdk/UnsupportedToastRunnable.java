/*
 * Shows a long toast on the manager's application context saying the task is not supported on this
 * device. Because it is a Runnable, it runs on whichever thread it is posted to, and Toast needs
 * that thread to have a Looper.
 */
package com.drabevia.sdk.mdsdk;

import android.widget.Toast;

final class UnsupportedToastRunnable implements Runnable {
    private AdManager manager;

    UnsupportedToastRunnable(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Toast.makeText(manager.appContext, "任务不支持当前设备", Toast.LENGTH_LONG).show();
    }
}
