package com.lordarex.apptask.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elrolor.libsupport.FileUriUtils;
import com.lordarex.apptask.AppInstallUtils;
import com.lordarex.apptask.AppTaskDownloadWebActivity;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.libmars.activity.MartianActivity;

import java.io.File;

/**
 * Downloads promoted apps through the system DownloadManager, installs and opens them, and sends
 * an app task's report URLs as it goes (click, download started, open). Download finished,
 * install started and install finished are reported by the receivers.
 */
public class ApkInstaller {

  public static final int ACTION_OPENED = 1;
  public static final int ACTION_DOWNLOAD = 2;
  public static final int ACTION_WEBPAGE = 3;
  public static final int ACTION_FAILED = 0;

  /**
   * A click on an app task: an installed app without a deeplink is opened, a direct download (or
   * a task with only a download URL) starts, anything else opens the task's landing page (which
   * follows the deeplink first).
   */
  public static int handleAppTask(MartianActivity activity, AppTask task,
      DownloadStateListener listener) {
    AdsHelper.reportUrls(task.clickReportUrls);
    if (TextUtils.isEmpty(task.dplink) && !TextUtils.isEmpty(task.packageName)
        && launchApp(activity, task.packageName)) {
      AdsHelper.reportUrls(task.openAppReportUrls);
      return ACTION_OPENED;
    }
    if ((task.downloadDirectly || TextUtils.isEmpty(task.dplink) && TextUtils.isEmpty(task.homepageUrl))
        && !TextUtils.isEmpty(task.downloadUrl)) {
      return downloadApp(activity, task, listener) ? ACTION_DOWNLOAD : ACTION_FAILED;
    }
    if (TextUtils.isEmpty(task.dplink) && TextUtils.isEmpty(task.homepageUrl)) {
      return ACTION_FAILED;
    }
    AppTaskDownloadWebActivity.start(activity, task);
    return ACTION_WEBPAGE;
  }

  public static boolean downloadApp(Activity activity, AppTask task,
      DownloadStateListener listener) {
    String name = !TextUtils.isEmpty(task.name) ? task.name : task.packageName;
    if (TextUtils.isEmpty(name)) {
      name = Uri.parse(task.downloadUrl).getLastPathSegment();
    }
    if (name != null && !name.endsWith(".apk")) {
      name = name + ".apk";
    }
    return downloadFile(activity, task, name, listener);
  }

  public static boolean downloadFile(Activity activity, AppTask task, String name,
      DownloadStateListener listener) {
    if (listener != null) {
      listener.onDownloadStart(task);
    }
    if (TextUtils.isEmpty(task.downloadUrl) || TextUtils.isEmpty(name)
        || download(activity, task.downloadUrl, name, Environment.DIRECTORY_DOWNLOADS) < 0) {
      if (listener != null) {
        listener.onDownloadFailed(task);
      }
      return false;
    }
    task.filename = name;
    AppInstallUtils.markDownloadStarted(activity, task.packageName);
    AdsHelper.reportUrls(task.downloadStartedReportUrls);
    if (listener != null) {
      listener.onDownloadProgress(task);
    }
    return true;
  }

  /**
   * Queues the file in the DownloadManager, into the public directory dir; returns the download
   * id, or -1 when it could not be queued.
   */
  public static long download(Activity activity, String url, String name, String dir) {
    try {
      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
      request.setNotificationVisibility(
          DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
      request.setTitle(name);
      request.setMimeType("application/vnd.android.package-archive");
      request.setDestinationInExternalPublicDir(dir, name);
      DownloadManager manager =
          (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
      return manager.enqueue(request);
    } catch (Exception e) {
      return -1;
    }
  }

  public static void install(Context context, String path) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // From Android 7 a file is handed to the installer through the app's file provider.
    Uri apk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? FileUriUtils.getUri(context, new File(path)) : Uri.fromFile(new File(path));
    intent.setDataAndType(apk, "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      // no installer to hand the file to
    }
  }

  public static void openApp(Context context, String packageName) {
    launchApp(context, packageName);
  }

  /**
   * Starts the app's launcher activity; false when the package has none.
   */
  public static boolean launchApp(Context context, String packageName) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
    if (intent == null) {
      return false;
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }

  public static boolean canOpenDeeplink(Context context, String deeplink) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
    return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }
}
