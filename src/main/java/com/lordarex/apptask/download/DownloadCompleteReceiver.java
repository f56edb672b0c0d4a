/*
 * Reacts to download-complete broadcasts addressed to this app. It looks up the finished download
 * in DownloadManager by the id in the intent extras. When that row reports success, it passes the
 * local file's name to the onFileDownloaded hook and, for paths ending in .apk, passes the full
 * path to ApkInstaller. Any exception during the lookup is swallowed, so a failed query produces
 * no callback.
 */
package com.lordarex.apptask.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lordarex.apptask.helper.ApkInstaller;

/**
 * 下载完成后自动安装应用的广播监听器
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no explicit package are ignored here, and those aimed at another package
        // are ignored by the next check.
        if (intent == null || intent.getPackage() == null) {
            return;
        }
        if (!intent.getPackage().equals(context.getPackageName())) {
            return;
        }

        try {
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Bundle myDownloadExtras = intent.getExtras();
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(myDownloadExtras
                    .getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = downloadManager.query(query); // 查询下载完成的文件的信息
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c
                        .getInt(columnIndex)) {
                    String uriString = Uri.parse(c
                            .getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath(); // 获取下载完成的文件路径
                    // The hook receives only the text after the last slash. For example, the path
                    // /sdcard/Download/app.apk yields app.apk, while the installer below gets the
                    // full path.
                    onFileDownloaded(context, uriString.substring(uriString.lastIndexOf("/") + 1));
                    
                    if(uriString.endsWith(".apk")) {
                        // 安装下载完的软件
                        ApkInstaller.install(context, uriString);
                    }
                }
            }
            c.close();
        } catch (Exception e) {
        }
    }

    /**
     * 文件下载完成回调，供用户扩展用
     */
    protected void onFileDownloaded(Context context, String filename) {
        
    }
}
