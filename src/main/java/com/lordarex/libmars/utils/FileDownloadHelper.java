package com.lordarex.libmars.utils;

import android.app.Activity;

/** Another name of DownloadHelper, with the listener its caller uses. */
public class FileDownloadHelper {

	/**
	 * Extends the DownloadHelper listener, so it is passed straight on without a wrapper.
	 */
	public interface DownloadListener extends DownloadHelper.OnDownloadStartListener {
	}

	public static void startDownload(Activity activity, String url, String userAgent,
			String contentDisposition, DownloadListener listener, boolean hint) {
		DownloadHelper.startDownload(activity, url, userAgent, contentDisposition, listener, hint);
	}
}
