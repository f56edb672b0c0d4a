/*
 * Shows a long toast saying the task is unsupported on this device; DownloadTask posts it to the
 * UI thread when run throws unexpectedly.
 */
package com.drabevia.sdk.mdsdk;

import android.widget.Toast;

/**
 * 工作器任务--显示不支持当前设备提示信息
 */
final class UnsupportedToastTask implements Runnable {

    private DownloadTask task;

    UnsupportedToastTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(task.activity, "任务不支持当前设备", Toast.LENGTH_LONG).show();
    }
}
