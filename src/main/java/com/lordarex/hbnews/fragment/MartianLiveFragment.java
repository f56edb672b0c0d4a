/*
 * Shows the configured live page in a MartianWebView and keeps a progress bar in step with
 * loading: it is shown when a page starts and hidden when it finishes or fails. Navigation to any
 * URL other than the live URL opens MartianWebViewActivity instead of loading in place. The JS
 * dialog query always answers false, and title, download, file chooser and progress events are
 * ignored.
 */
package com.lordarex.hbnews.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianWebViewActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.widget.MartianWebView;

public class MartianLiveFragment extends MartianFragment implements
		MartianWebView.OnPageStateChangedListener {

	private ProgressBar pb_loading;
	private MartianWebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.martian_fragment_live, null);

		// The live URL is read from config once here, while shouldOverrideUrlLoading reads it
		// again on each navigation.
		String mUrl = MartianConfigSingleton.getInstance().configManager.getConfig().getLiveUrl();
		pb_loading = (ProgressBar) view
				.findViewById(R.id.martian_pb_loading);
		mWebView = (MartianWebView) view
				.findViewById(R.id.martian_libmars_webview);
		mWebView.setOnPageStateChangedListener(this);
		mWebView.loadUrl(mUrl);
		return view;
	}

	@Override
	public void onPageFinished(String url) {
		pb_loading.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		pb_loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(int errorCode, String description,
			String failingUrl) {
		// Hiding the bar on error keeps it from staying visible after a load that never finishes.
		pb_loading.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		// This is an exact string comparison, so the live URL with an added query, such as "?a=1",
		// counts as a different page and opens in a new activity. Returning true stops this web
		// view from loading it.
		if (!url.equals(MartianConfigSingleton.getInstance().configManager.getConfig().getLiveUrl())) {
			MartianWebViewActivity.open(
					getMartianActivity(), url, false);
			result = true;
		}
		return result;
	}

	@Override
	public boolean shouldShowJsDialog(WebView view, String url, String message) {
		return false;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public void onDownloadStarted(String url, String contentDisposition,
			String mimetype) {
	}

	@Override
	public void onOpenFileChooser(ValueCallback<Uri> callback,
			String acceptType, String capture) {
	}

	@Override
	public void onProgressChange(WebView view, int newProgress) {
	}

}
