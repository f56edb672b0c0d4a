/*
 * Handles a DownloadManager completion broadcast addressed to this app by looking up the download
 * by its ID. When the status is successful, it passes the file's base name to onApkDownloaded and,
 * for ".apk" files, starts the system package installer view. Any exception in this work is
 * swallowed, and devices below API 11 do nothing.
 */
package com.lordarex.apptask.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

public class APKDownloadCompleteReceiver extends BroadcastReceiver {

	public APKDownloadCompleteReceiver() {
		super();
	}

	@TargetApi(11)
	@Override
	public void onReceive(Context context, Intent intent) {
		// check api version of device
		if (Build.VERSION.SDK_INT >= 11) {
			// Ignores broadcasts that have no explicit package or name another app's package.
			if (intent == null || intent.getPackage() == null || 
					!intent.getPackage().equals(context.getPackageName())) {
				return;
			}
			
		    try {
		      DownloadManager downloadManager = (DownloadManager) context
		        .getSystemService(Context.DOWNLOAD_SERVICE);
		      Bundle extras = intent.getExtras();
		      DownloadManager.Query query = new DownloadManager.Query();
		      // A missing ID extra reads as 0; null extras throw, and the catch below absorbs
		      // that.
		      query.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
		      Cursor cur = downloadManager.query(query);

		      // The cursor is empty when no download matches the ID, so nothing happens.
		      if (cur.moveToFirst()) {
		        int columnIndex = cur
		          .getColumnIndex(DownloadManager.COLUMN_STATUS);
		        if (DownloadManager.STATUS_SUCCESSFUL == cur
		          .getInt(columnIndex)) {
		          String strFileName = cur.getString(cur
		            .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		          // "/sdcard/Download/app.apk" gives "app.apk"; a name with no slash yields
		          // lastIndexOf -1, so the whole string is kept.
		          String fileBasename = strFileName.substring(strFileName.lastIndexOf("/") + 1);
		          // The hook runs for every successful download, not only APKs.
		          this.onApkDownloaded(context, fileBasename);

		          if (strFileName.endsWith(".apk")) {
		            Intent install = new Intent(Intent.ACTION_VIEW);
		            install.setDataAndType(Uri.fromFile(new File(strFileName)),
		              "application/vnd.android.package-archive");
		            // NEW_TASK is required because a receiver's context is not an Activity.
		            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(install);
		          }

		        }
		      }
		      cur.close();

		    } catch (Exception e) {
		    }
		}
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	protected void onApkDownloaded(Context context, String apkName) {
		return;
	}

}
