/*
 * Static helpers for screens that deal with downloads and app tasks. A download is confirmed in a
 * dialog whose filename comes from the caller or from the URL, and is then handed to the system
 * DownloadManager. Clicks on ad news items are turned into AppTask objects and passed on to the
 * app-task library. Smaller helpers check or launch installed apps and read the weekday.
 */
package com.lordarex.hbnews.utils;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.elrolor.libsupport.StringUtil;
import com.lordarex.apptask.OnDownloadStartedReceiver;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.receiver.OnAppTaskActionListener;
import com.lordarex.apptask.util.ATActivityUtils;
import com.lordarex.apptask.util.AdsUtils;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.FileUtil;
import com.lordarex.libnews.response.RPNewsItem;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

public class ActivityUtils {

	private static String getFileNameFromUrl(String url, String suffix) {
		String filename = null;
		try {
			filename = url.substring(url.lastIndexOf("/") + 1,
					url.lastIndexOf(suffix) + suffix.length());
			int end = filename.lastIndexOf("?");
			if (end != -1)
				filename = filename.substring(end + 1);
			end = filename.lastIndexOf("=");
			if (end != -1)
				filename = filename.substring(end + 1);
			filename = URLDecoder.decode(filename, "UTF-8");
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(filename)) {
			filename = StringUtil.md5(url) + suffix;
		}
		return filename;
	}

	public static void showDownloadConfirmDialog(final MartianActivity activity, 
			final String url) {
		// The cast picks the String overload, since a bare null would match both three-argument
		// versions.
		showDownloadConfirmDialog(activity, url, (String)null);
	}
	
	public static void showDownloadConfirmDialog(final MartianActivity activity, 
			final String url, final OnDownloadStartedReceiver receiver) {
		showDownloadConfirmDialog(activity, url, null, receiver);
	}
	
	public static void showDownloadConfirmDialog(final MartianActivity activity, 
			final String url, final String filename) {
		showDownloadConfirmDialog(activity, url, filename, null);
	}

	/**
	 * An empty filename is derived from the URL; a given name without ".apk" gets it appended, so
	 * "game" becomes "game.apk". The download starts only from the positive button, and the
	 * receiver (if any) is told after it has been queued.
	 */
	public static void showDownloadConfirmDialog(final MartianActivity activity, 
			final String url, final String filename, final OnDownloadStartedReceiver receiver) {
		String apkSuffix = ".apk";
		String apkFileTempName = filename;
		if(TextUtils.isEmpty(apkFileTempName)) {
			apkFileTempName = getFileNameFromUrl(url, apkSuffix);
		} else if (!apkFileTempName.endsWith(apkSuffix)) {
			apkFileTempName += apkSuffix;
		}
		final String apkFileName = apkFileTempName;
		MartianDialogFragment
		.createBuilder(activity)
		.setTitle("文件下载")
		.setMessage("是否下载 \"" + apkFileName + "\"")
		.setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing. Close this dialog.
			}
		}).setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startFileDownload(activity, url, apkFileName, MartianConfigSingleton.TTDATA_DIR);
				if(receiver != null) {
					receiver.onDownloadStarted(apkFileName, url);
				}
			}
		}).show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void startFileDownload(MartianActivity activity, 
			String url, String filename, String path) {
		// Before Honeycomb the URL is only opened in the browser, so the filename and path
		// arguments are not used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			activity.startBrowserDirectly(url);
		} else {
			try {
				// A failure to create the directory is only printed, and the request is still
				// queued.
				FileUtil.createExternalDir(MartianConfigSingleton.getWXInstance().getExternalTTDataDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// path is a directory under the public external storage root, and the file is saved
			// there as filename.
			request.setDestinationInExternalPublicDir(path, filename);

			DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			dm.enqueue(request);
		}
	}

	/**
	 * Returns false when the package has no launcher activity, even if it is installed; otherwise
	 * starts that activity from the given context.
	 */
	public static boolean openApp(Context context, String packageName) {  
        PackageManager manager = context.getPackageManager();  
        Intent i = manager.getLaunchIntentForPackage(packageName);  
        if (i == null) {   
            return false;    
        }  
        i.addCategory(Intent.CATEGORY_LAUNCHER);  
        context.startActivity(i);  
        return true;  
    }  

	/**
	 * This uses the same launcher-intent test as openApp, so an installed package with no launcher
	 * entry reports false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {  
		PackageManager manager = context.getPackageManager();  
		Intent i = manager.getLaunchIntentForPackage(packageName);  
		if (i == null) {   
			return false;    
		}
		return true;
	}

	/**
	 * Copies fields from the news item, reading packageName, downloadUrl and name from its extra
	 * map, so a missing key leaves that field null. visibility is always set to 1.
	 */
	public static AppTask toAppTask(RPNewsItem rpNewsItem) {
		AppTask appTask = new AppTask();
		appTask.visibility = 1;
		appTask.clickReportUrls = rpNewsItem.getClickReportUrls();
		appTask.downloadDirectly = rpNewsItem.isDownloadDirectly();
		appTask.packageName = rpNewsItem.getExtra().get("packageName");
		appTask.downloadFinishedReportUrls = rpNewsItem.getDownloadFinishedReportUrls();
		appTask.desc = rpNewsItem.getSummary();
		appTask.downloadUrl = rpNewsItem.getExtra().get("downloadUrl");
		appTask.downloadStartedReportUrls = rpNewsItem.getDownloadStartedReportUrls();
		appTask.homepageUrl = rpNewsItem.getContentUrl();
		appTask.title = rpNewsItem.getTitle();
		appTask.name = rpNewsItem.getExtra().get("name");
		return appTask;
	}

	/**
	 * Only ad items are handled here, converted and cached as an AppTask, and these return true.
	 * For other items the click-report URLs are sent, and false tells the caller to open the item
	 * itself.
	 */
	public static boolean performRPNewsItemClick(MartianActivity activity, RPNewsItem rpNewsItem, 
			OnAppTaskActionListener listener){
		boolean handled = false;
		if(rpNewsItem.isAds()) {
			AppTask appTask = toAppTask(rpNewsItem);
			handled = true;
			performAppTaskClick(activity, appTask, listener);
		} else {
			AdsUtils.reportUrls(rpNewsItem.getClickReportUrls());
		}			
		return handled;
	}

	public static void performAppTaskClick(MartianActivity activity,
			AppTask appTask,
			OnAppTaskActionListener listener) {
		// The task is cached before the library acts on it.
		MartianConfigSingleton.getWXInstance().cacheAppTask(appTask);
		ATActivityUtils.performAppTaskClick(activity, appTask, listener);
	}

	/**
	 * Returns Calendar's DAY_OF_WEEK, from 1 (Sunday) to 7 (Saturday). The locale does not change
	 * this numbering, and the default time zone is used.
	 */
	public static int getDayOfWeekInChina() {
		int w = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
		return w;
	}
}
