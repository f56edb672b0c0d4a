package com.lordarex.libmars.utils;

import android.app.Activity;

/** Another name of DownloadUtils, with the listener its caller uses. */
public class DownloadHelper {

	public interface OnDownloadStartListener {
		void onDownloadStarted(String fileName, String path);
	}

	public static void startDownload(Activity activity, String url, String userAgent,
			String contentDisposition, final OnDownloadStartListener listener, boolean hint) {
		// No mimetype is passed, so start guesses it from the URL's extension; this listener gets
		// the saved path, not the URL.
		DownloadUtils.start(activity, url, userAgent, contentDisposition, null, hint,
				new DownloadUtils.Started() {
					@Override
					public void started(String fileName, String path) {
						if (listener != null) {
							listener.onDownloadStarted(fileName, path);
						}
					}
				});
	}
}
