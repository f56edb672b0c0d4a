package com.lordarex.hbnews.utils;

import android.content.Context;

import com.lordarex.hbnews.util.EventTracker;

/**
 * Records downloaded apk files and installed packages of promoted apps as tracking events.
 */
public class ApkStatusHelper {

	/**
	 * Both methods only forward to EventTracker, with the same arguments.
	 */
	public static void onApkDownloaded(Context context, String filepath) {
		EventTracker.trackApkDownloadComplete(context, filepath);
	}

	public static void onAppInstalled(Context context, String packageName) {
		EventTracker.trackAppTaskInstalled(context, packageName);
	}
}
