package com.lordarex.libmars.utils;

import android.app.Activity;

/** Another name of DownloadUtils, with the listener its caller uses. */
public class DownloadUtil {

	public interface OnDownloadStartedReceiver {
		void onDownloadStarted(String fileName, String url);
	}

	public static void startFileDownload(Activity activity, final String url,
			String contentDisposition, String mimetype, final OnDownloadStartedReceiver receiver,
			boolean hint) {
		// No User-Agent header is sent. Unlike DownloadHelper, the receiver is given the URL it
		// passed in, not the saved path.
		DownloadUtils.start(activity, url, null, contentDisposition, mimetype, hint,
				new DownloadUtils.Started() {
					@Override
					public void started(String fileName, String path) {
						if (receiver != null) {
							receiver.onDownloadStarted(fileName, url);
						}
					}
				});
	}
}
