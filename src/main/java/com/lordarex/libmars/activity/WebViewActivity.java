package com.lordarex.libmars.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.utils.DownloadUtils;
import com.lordarex.libmars.widget.MartianWebView;

/**
 * The in-app browser. The URL and download-hint flag come from the intent, or from saved state
 * after recreation.
 */
public class WebViewActivity extends MartianActivity implements
		MartianWebView.OnPageStateChangedListener {

	/**
	 * These keys serve both as intent extras and as saved-state entries.
	 */
	public static final String webviewUrlKey = "LIBMARS_INTENT_WEBVIEW_URL";
	public static final String downloadHintKey = "LIBMARS_INTENT_DOWNLOAD_HINT";

	protected MartianWebView webView;
	protected String webViewUrl;
	protected boolean downloadHint;

	private ProgressBar progressBar;

	/**
	 * Both extras are always set, so an activity started through these helpers never falls back to
	 * the default hint.
	 */
	private static Intent intentFor(Activity from, String url, boolean downloadHint) {
		Intent intent = new Intent(from, WebViewActivity.class);
		intent.putExtra(webviewUrlKey, url);
		intent.putExtra(downloadHintKey, downloadHint);
		return intent;
	}

	public static void startWebViewActivity(Activity from, String url, boolean downloadHint) {
		from.startActivity(intentFor(from, url, downloadHint));
	}

	public static void start(Activity from, String url, boolean downloadHint) {
		startWebViewActivity(from, url, downloadHint);
	}

	public static void startWebViewForResult(Activity from, String url, boolean downloadHint,
			int requestCode) {
		from.startActivityForResult(intentFor(from, url, downloadHint), requestCode);
	}

	/** Opens the url with the user's uid, token and channel id set as cookies of its site. */
	public static void startWebViewActivityWithAuth(Activity from, String url,
			boolean downloadHint, String uid, String token, String channelId) {
		// The cookies are written before the activity starts, so the first load of the url already
		// carries them. Empty values are skipped.
		String domain = getCookieDomain(url);
		CookieManager cookieManager = CookieManager.getInstance();
		if (!TextUtils.isEmpty(uid)) {
			cookieManager.setCookie(domain, "uid=" + uid);
		}
		if (!TextUtils.isEmpty(token)) {
			cookieManager.setCookie(domain, "token=" + token);
		}
		if (!TextUtils.isEmpty(channelId)) {
			cookieManager.setCookie(domain, "channelId=" + channelId);
		}
		// Writes the cookies to storage right away.
		cookieManager.flush();
		startWebViewActivity(from, url, downloadHint);
	}

	/** The scheme and host of a url, the domain its cookies are set for. */
	public static String getCookieDomain(String url) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null || uri.getHost() == null) {
			return url;
		}
		return uri.getScheme() + "://" + uri.getHost();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
		// The url and hint are saved alongside the page state so that onCreate can load the same
		// url after recreation.
		outState.putString(webviewUrlKey, webViewUrl);
		outState.putBoolean(downloadHintKey, downloadHint);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libmars_webview_activity);
		setBackable(true);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView = (MartianWebView) findViewById(R.id.libmars_webview);
		webView.setOnPageStateChangedListener(this);

		if (savedInstanceState != null) {
			webViewUrl = savedInstanceState.getString(webviewUrlKey);
			// The hint defaults to true when the key is absent, both here and for intent extras.
			downloadHint = savedInstanceState.getBoolean(downloadHintKey, true);
		} else {
			webViewUrl = getStringExtra(webviewUrlKey);
			downloadHint = getBooleanExtra(downloadHintKey, true);
		}

		// An empty or missing url closes the activity with a message, and nothing is loaded.
		if (TextUtils.isEmpty(webViewUrl)) {
			showMsg(getString(R.string.libmars_invalid_url));
			finish();
			return;
		}
		webView.loadUrl(webViewUrl);
	}

	public MartianWebView getWebView() {
		return webView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the page history first.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		// The progress bar shows from the page start until the page finishes or fails.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(String url) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		setActionBarTitle(title);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition) {
		// downloadHint is passed through to DownloadUtils; the message shows when DownloadUtils
		// reports that the download started.
		DownloadUtils.download(this, url, userAgent, contentDisposition,
				new DownloadUtils.DownloadListener() {
					@Override
					public void onDownloadStart(String fileName, String filePath) {
						showMsg(getString(R.string.libmars_download_started) + fileName);
					}
				}, downloadHint);
	}

	/** Answers the page's file request with a picked image or a photo, or null on cancel. */
	@Override
	public void openFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType,
			String capture) {
		// The order of libmars_image_sources matters: item 0 opens the album, and any other item
		// opens the camera.
		String[] items = getResources().getStringArray(R.array.libmars_image_sources);
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is set before the pick starts so that its result reaches this
				// page's callback. Only the uri is passed on; the path is not.
				setOnImagePickListener(new OnImagePickListener() {
					@Override
					public void onImagePicked(Uri uri, String path) {
						filePathCallback.onReceiveValue(uri);
					}

					@Override
					public void onImagePickCancelled() {
						filePathCallback.onReceiveValue(null);
					}
				});
				if (which == 0) {
					pickImageFromGallery();
				} else {
					takePhoto("martian_", ".jpeg", ConfigSingleton.getInstance().getImageDir());
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Dismissing the dialog also answers the page, so the page gets a value on every
				// path.
				filePathCallback.onReceiveValue(null);
			}
		}).show();
	}
}
