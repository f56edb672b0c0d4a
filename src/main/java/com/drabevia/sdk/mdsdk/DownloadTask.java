/*
 * Starts an APK download through the system DownloadManager and hands progress tracking to a
 * DownloadProgressPoller. run() first checks whether the downloads provider is disabled and, if
 * so, opens its settings page instead of downloading. Otherwise it makes sure the file name stays
 * inside the public Downloads folder, enqueues the request, records the download id against the
 * task id, app name and extras in the AdManager maps, and reports success. setHandler must be
 * called before run reaches startMonitor, because the handler is used there without a null check
 * and the poller reposts on it.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过系统 DownloadManager 下载 APK，并轮询下载进度
 */
public final class DownloadTask implements Runnable {
    /**
     * Id returned by enqueue; it keys the AdManager maps and is the id the poller queries.
     */
    private long downloadId;
    DownloadManager downloadManager = null;
    private String taskId;
    Handler handler;
    /**
     * Shared with DownloadProgressPoller, which sets it on failure or completion to end its loop.
     */
    boolean stopped;
    Activity activity;
    private String downloadUrl;
    private String appName;
    private String source;
    private String packageName;


    public DownloadTask(
            Activity activity,
            String downloadUrl,
            String appName,
            DownloadManager downloadManager,
            String taskId,
            String source,
            String packageName) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.appName = appName;
        this.downloadManager = downloadManager;
        this.taskId = taskId;
        this.source = source;
        this.packageName = packageName;
    }
    public final void  setHandler(Handler h){
        handler=h;
    }

    @Override
    public final void run() {
        // A null or empty URL makes run do nothing and call no listener.
        if (!"".equals(downloadUrl) && downloadUrl != null) {
            try {
                // Reads the enabled state of the system downloads provider package; any of the
                // three disabled states sends the user to settings rather than enqueueing.
                int enabledSetting = activity.getPackageManager()
                        .getApplicationEnabledSetting(
                                "com.android.providers.downloads");
                TextListener callback = AdManager.getInstance(
                        activity).getTextListener();
                if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    try {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri
                                .parse("package:com.android.providers.downloads");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Intent settingsIntent = new Intent(
                                android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        activity.startActivity(settingsIntent);
                        if (callback != null) {
                            callback.onFailure(taskId);
                        }
                    }
                } else {
                    try {
                        // Rejects names whose canonical path leaves the Downloads folder, e.g. an
                        // app name containing "../", and reports failure before anything is
                        // enqueued.
                        if (!isInsideDownloads(appName + ".apk")) {
                            if (callback != null) {
                                callback.onFailure(this.taskId);
                            }
                            return;
                        }
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(downloadUrl));
                        // Saved as appName + ".apk" in the public Downloads folder, the same path
                        // checked above.
                        request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                appName
                                        + ".apk");
                        request.setTitle(appName);
                        request.setDescription("正在下载...");
                        request.setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setVisibleInDownloadsUi(false);
                        request.setMimeType(
                                "application/vnd.android.package-archive");
                        downloadId = downloadManager.enqueue(request);
                        AdManager.getInstance(activity);
                        // Stores the task id, the app name and the package/source extras under the
                        // new download id in AdManager's shared maps.
                        AdManager.getInstance(activity).getDownloadUrls().put(downloadId, taskId);
                        AdManager.getInstance(activity).getDownloadIds().put(downloadId, appName);
                        Map<String, String> extras = new HashMap<>();
                        extras.put("packageName", packageName);

                        extras.put("from", source);
                        AdManager.getInstance(activity).getTaskExtras().put(downloadId, extras);
                        // Monitoring starts only when a listener is registered; without one the
                        // download proceeds unwatched.
                        if (callback != null) {
                            callback.onSuccess(this.taskId);
                            startMonitor(downloadId,callback,this.taskId);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(this.taskId);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                activity.runOnUiThread(new UnsupportedToastTask(this));
            }
        }
    }


    /**
     * Canonical paths resolve ".." segments, so the prefix check with a trailing separator accepts
     * only files strictly inside the folder. With base /sdcard/Download, "App.apk" gives
     * /sdcard/Download/App.apk and passes, while "../App.apk" gives /sdcard/App.apk and fails. An
     * IOException counts as outside.
     */
    private static boolean isInsideDownloads(String fileName) {
        try {
            File base = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 轮询任务下载进度
     */
    private void startMonitor(final long downloadId, final TextListener callback, final String taskId) {
        // Falls back to the system service when none was passed in, because the poller queries
        // through this field.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        final DownloadManager.Query query = new DownloadManager.Query();

        // The first poll runs after 500 ms, and the poller then repeats every second on the same
        // handler.
        handler.postDelayed(new DownloadProgressPoller(this,downloadId,query,callback,taskId), 500);
    }


}
