/*
 * Polls DownloadManager once per second for a single download and reports its percentage through
 * the listener until the owning DownloadTask is marked stopped. The task supplies the manager it
 * queries, the handler it reposts itself on, and the shared stopped flag. A failed or successful
 * status sets that flag, and the check at the end of the same run then removes the callbacks and
 * returns without reposting.
 */
package com.drabevia.sdk.mdsdk;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 下载进度轮询
 */
final class DownloadProgressPoller implements Runnable {

    private long downloadId;
    private DownloadManager.Query query;
    private TextListener reporter;
    private DownloadTask task;
    private String taskId;

    /** 轮询监看任务下载进度 */
    DownloadProgressPoller(DownloadTask downloadTask, long downloadId, DownloadManager.Query query, TextListener reporter, String taskId) {
        task = downloadTask;
        this.downloadId = downloadId;
        this.query = query;
        this.reporter = reporter;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // With an id of 0 or no query, nothing is queried, but the poller still reposts itself
        // each second unless stopped is already set.
        if (this.downloadId != 0 && this.query != null) {
            try {
                this.query.setFilterById(downloadId);
                Cursor cursor = task.downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {

                    int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int size = cursor.getInt(sizeIndex);
                    int downloaded = cursor.getInt(downloadedIndex);
                    // Percent of bytes received so far, e.g. 2,500,000 of 10,000,000 bytes gives
                    // 25.
                    int progress = (int) ((float) downloaded / size * 100);
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_FAILED) {
                        task.stopped = true;
                    } else if(status != DownloadManager.STATUS_SUCCESSFUL && downloaded<size) {
                        reporter.onSuccessCode(this.taskId, progress);
                    }else if(status == DownloadManager.STATUS_SUCCESSFUL){ // 已下载完毕，上报 100 并停止轮询
                        reporter.onSuccessCode(this.taskId,100);
                        task.stopped = true;
                        if (task.handler != null) {
                            task.handler.removeCallbacksAndMessages(this);
                        }
                    }

                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 任务已结束
        if (task.stopped) {
            if (task.handler != null) {
                task.handler.removeCallbacks(this);
            }
            return;
        }
        task.handler.postDelayed(this, 1000);
    }
}
