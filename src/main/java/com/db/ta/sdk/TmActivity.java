package com.db.ta.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Landing page of a clicked ad: a plain web view of the ad's click URL.
 */
public class TmActivity extends Activity {
	private static final String EXTRA_URL = "url";
	private WebView webView;

	/**
	 * Does nothing for a null or empty URL. A context that is not an activity needs
	 * FLAG_ACTIVITY_NEW_TASK to start one.
	 */
	public static void start(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, TmActivity.class);
		intent.putExtra(EXTRA_URL, url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, link navigation would leave the view for another app; with one,
		// pages stay in this screen.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and only closes the screen at its start.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Destroyed and cleared here so nothing uses the view after the activity ends.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
