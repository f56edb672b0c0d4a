package com.lordarex.libmars.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.lordarex.libmars.R;

/**
 * Downloads a file with the system DownloadManager into the public Downloads folder. With the
 * hint on, the user confirms first. The other download helper names call this one.
 */
public class DownloadUtils {

	public interface OnDownloadStartedListener {
		void onDownloadStarted(String fileName, String url);
	}

	public interface Listener {
		void onDownloadStart(String fileName, String path);
	}

	public interface DownloadListener {
		void onDownloadStart(String fileName, String filePath);
	}

	/** Told when the download is queued, with the file name and its path. */
	interface Started {
		void started(String fileName, String path);
	}

	static void start(final Activity activity, final String url, final String userAgent,
			String contentDisposition, String mimetype, boolean hint, final Started started) {
		// Without a given type, it is guessed from the URL's file extension. It may stay null, and
		// then no type is set on the request.
		if (mimetype == null) {
			mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(url));
		}
		// This one name is the notification title, the destination file and the name in the path
		// the listener gets.
		final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		final String type = mimetype;
		// Without the hint, the download is queued at once. With it, the download is queued only
		// after the user confirms; cancel queues nothing and tells no one.
		if (!hint) {
			enqueue(activity, url, userAgent, fileName, type, started);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.libmars_download_confirm) + fileName)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						enqueue(activity, url, userAgent, fileName, type, started);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private static void enqueue(Context context, String url, String userAgent, String fileName,
			String mimetype, Started started) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		if (userAgent != null) {
			request.addRequestHeader("User-Agent", userAgent);
		}
		if (mimetype != null) {
			request.setMimeType(mimetype);
		}
		request.setTitle(fileName);
		request.setNotificationVisibility(
				DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The path is built before the destination is set. The listener gets it even when setting
		// the destination fails and the file is kept elsewhere.
		String path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
		try {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		} catch (IllegalStateException e) {
			// No external storage: the DownloadManager keeps the file in its own place.
		}
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
		// Called right after enqueue returns, so it reports a queued download, not a finished one.
		if (started != null) {
			started.started(fileName, path);
		}
	}

	public static void startDownload(Activity activity, final String url, String userAgent,
			String contentDisposition, final OnDownloadStartedListener listener, boolean hint) {
		start(activity, url, userAgent, contentDisposition, null, hint, new Started() {
			@Override
			public void started(String fileName, String path) {
				if (listener != null) {
					// This listener gets the URL; the two download overloads below get the saved
					// path.
					listener.onDownloadStarted(fileName, url);
				}
			}
		});
	}

	/**
	 * download is overloaded on the listener type, so passing a bare null listener is ambiguous
	 * and needs a cast.
	 */
	public static void download(Activity activity, String url, String userAgent,
			String contentDisposition, final Listener listener, boolean hint) {
		start(activity, url, userAgent, contentDisposition, null, hint, new Started() {
			@Override
			public void started(String fileName, String path) {
				if (listener != null) {
					listener.onDownloadStart(fileName, path);
				}
			}
		});
	}

	public static void download(Activity activity, String url, String userAgent,
			String contentDisposition, final DownloadListener listener, boolean hint) {
		start(activity, url, userAgent, contentDisposition, null, hint, new Started() {
			@Override
			public void started(String fileName, String path) {
				if (listener != null) {
					listener.onDownloadStart(fileName, path);
				}
			}
		});
	}
}
