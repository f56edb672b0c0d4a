/*
 * Starts a market download once the user confirms the task dialog. It marks the activity as
 * downloading, shows a toast with the app name, and builds a DownloadTask from the activity's task
 * info and the system DownloadManager. The task then runs on ThreadPool. Cancel does nothing.
 */
package com.drabevia.sdk.mdsdk;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.market.TaskDialogListener;

/**
 * 开始下载任务
 */
final class DownloadStartListener implements TaskDialogListener {
    private MarketDetailActivity activity;

    DownloadStartListener(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() { // 点击弹框后下载开始
        // The flag is set before the task is queued, so it is already true when the background
        // work starts.
        activity.downloadRunning = true;
        Toast.makeText(activity, "正在下载" + activity.taskInfo.getAppName(),
                Toast.LENGTH_LONG).show();
        DownloadManager downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadTask downloadTask = new DownloadTask(activity,
                activity.taskInfo.getDownloadUrl(), activity.taskInfo.getAppName(),
                downloadManager, activity.taskInfo.getTaskId(),
                "market",
                activity.taskInfo.getPackageName());
        // The handler is attached before execute, so it is in place before the task can run.
        downloadTask.setHandler(activity.handler);
        ThreadPool.execute(downloadTask);

    }

    @Override
    public final void onCancel() {
    }
}
