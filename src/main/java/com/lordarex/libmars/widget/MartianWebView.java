package com.lordarex.libmars.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the in-app browsers, with JavaScript, DOM storage and cookies on. Every page event
 * goes to one optional OnPageStateChangedListener.
 */
public class MartianWebView extends WebView {

	/**
	 * Page events. Each event has the names its listeners use; a listener overrides the ones it
	 * needs, the others do nothing.
	 */
	public interface OnPageStateChangedListener {
		default void onPageStarted(String url, Bitmap favicon) {
		}

		default void onPageFinished(String url) {
		}

		default void onReceivedError(int errorCode, String description, String failingUrl) {
		}

		default void onReceivedTitle(WebView view, String title) {
		}

		default void onProgressChanged(WebView view, int newProgress) {
		}

		default void onProgressChange(WebView view, int newProgress) {
		}

		/** True when the listener takes the navigation instead of this view. */
		default boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		default boolean shouldOverrideUrl(WebView view, String url) {
			return false;
		}

		default boolean shouldInterceptUrl(WebView view, String url) {
			return false;
		}

		default boolean shouldInterceptLoad(WebView view, String title, String url) {
			return false;
		}

		/** Told of every navigation before it is decided. */
		default void onUrlLoading(WebView view, String url, boolean isFromDeeplink) {
		}

		default void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		}

		default void onDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		}

		default void onUrlLoaded(WebView view, String url, boolean isHistory) {
		}

		/** True when the listener handled the page's dialog. */
		default boolean onJsAlert(WebView view, String url, String message) {
			return false;
		}

		default boolean onJsMessage(WebView view, String message, String sender) {
			return false;
		}

		/** False keeps the page's dialog from showing. */
		default boolean shouldShowJsDialog(WebView view, String url, String message) {
			return true;
		}

		default boolean onJsDialog(WebView view, String url, String message) {
			return true;
		}

		default void onDownloadStart(String url, String userAgent, String contentDisposition) {
		}

		default void onDownloadRequested(String url, String userAgent, String contentDisposition) {
		}

		default void onDownloadStarted(String url, String contentDisposition, String mimetype) {
		}

		/** The page asks for a file; the callback must get one answer, a Uri or null. */
		default void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		}

		default void onOpenFileChooser(ValueCallback<Uri> callback, String acceptType,
				String capture) {
		}

		default void onShowFileChooser(ValueCallback<Uri> callback, String acceptType,
				String capture) {
		}

		default void onFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		}

		/** True when the listener answered the authentication request through the handler. */
		default boolean onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
				String realm) {
			return false;
		}

		default void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	}

	/** The same listener under its other name. */
	public interface PageStateListener extends OnPageStateChangedListener {
	}

	private OnPageStateChangedListener listener = new OnPageStateChangedListener() {
	};

	public MartianWebView(Context context) {
		super(context);
		initWebView();
	}

	public MartianWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public MartianWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	public void setOnPageStateChangedListener(OnPageStateChangedListener l) {
		listener = l != null ? l : new OnPageStateChangedListener() {
		};
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		CookieManager.getInstance().setAcceptCookie(true);
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition);
				listener.onDownloadRequested(url, userAgent, contentDisposition);
				listener.onDownloadStarted(url, contentDisposition, mimetype);
			}
		});
		setWebViewClient(new PageClient());
		setWebChromeClient(new ChromeClient());
	}

	class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			listener.onUrlLoading(view, url, false);
			return listener.shouldOverrideUrlLoading(view, url)
					|| listener.shouldOverrideUrl(view, url)
					|| listener.shouldInterceptUrl(view, url)
					|| listener.shouldInterceptLoad(view, view.getTitle(), url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			listener.onPageStarted(url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			listener.onPageFinished(url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			listener.onReceivedError(errorCode, description, failingUrl);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			listener.doUpdateVisitedHistory(view, url, isReload);
			listener.onDoUpdateVisitedHistory(view, url, isReload);
			listener.onUrlLoaded(view, url, isReload);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
				String realm) {
			if (!listener.onHttpAuthRequest(view, handler, host, realm)) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			listener.onReceivedSslError(view, handler, error);
		}
	}

	class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			listener.onProgressChanged(view, newProgress);
			listener.onProgressChange(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			listener.onReceivedTitle(view, title);
		}

		/** True when the listener handled or refused the dialog; the page then goes on. */
		private boolean handleJsDialog(WebView view, String url, String message, JsResult result) {
			boolean handled = listener.onJsAlert(view, url, message)
					|| listener.onJsMessage(view, message, url)
					|| !listener.shouldShowJsDialog(view, url, message)
					|| !listener.onJsDialog(view, url, message);
			if (handled) {
				result.confirm();
			}
			return handled;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return handleJsDialog(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return handleJsDialog(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return handleJsDialog(view, url, message, result);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams params) {
			String[] types = params.getAcceptTypes();
			String acceptType = types != null && types.length > 0 ? types[0] : "image/*";
			ValueCallback<Uri> callback = new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			};
			String capture = params.isCaptureEnabled() ? "camera" : "filesystem";
			listener.openFileChooser(callback, acceptType, capture);
			listener.onOpenFileChooser(callback, acceptType, capture);
			listener.onShowFileChooser(callback, acceptType, capture);
			listener.onFileChooser(callback, acceptType, capture);
			return true;
		}
	}
}
