/*
 * Adds to the base download-complete handling: after the base class runs, a downloaded APK is
 * passed to ApkStatusHelper, and when the file matches a known AppTask its download-finished and
 * then install-started report URLs are sent.
 */
package com.lordarex.hbnews.receiver;

import android.content.Context;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadCompleteReceiver;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.utils.ApkStatusHelper;
import com.lordarex.libmars.utils.LogHelper;

public class WXAPKDownloadCompleteReceiver extends DownloadCompleteReceiver {
 
  @Override
  protected void onFileDownloaded(final Context context, final String filepath) {
    super.onFileDownloaded(context, filepath);
    if (filepath.endsWith(".apk")) {
      ApkStatusHelper.onApkDownloaded(context, filepath);
    }
    // Lookup is by file path, so downloads with no registered task skip reporting, and non-APK
    // files are still looked up.
    AppTask task = MartianConfigSingleton.getInstance().findTaskByFilename(filepath);
    if (task!=null){
      LogHelper.debug("URL", "download finished");
      AdsHelper.reportUrls(task.downloadFinishedReportUrls);
      LogHelper.debug("URL", "install started");
      AdsHelper.reportUrls(task.installStartedReportUrls);
    }
  }
}
