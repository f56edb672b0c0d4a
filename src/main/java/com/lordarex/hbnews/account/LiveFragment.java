/*
 * Shows the configured live URL in a MartianWebView, with a progress bar that is visible while a
 * page loads and hidden when it finishes or fails. Any navigation away from the live URL opens in
 * MartianWebViewActivity instead, so this view stays on that one page. The other page-state
 * callbacks are left empty.
 */
package com.lordarex.hbnews.account;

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

public class LiveFragment extends MartianFragment implements MartianWebView.OnPageStateChangedListener {

    private ProgressBar progressBar;
    private MartianWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.martian_fragment_live, null);
        String url = MartianConfigSingleton.getInstance()
                .configManager.getConfig().getLiveUrl();

        progressBar = (ProgressBar) v.findViewById(R.id.martian_pb_loading);
        webView = (MartianWebView) v.findViewById(R.id.martian_libmars_webview);
        webView.setOnPageStateChangedListener(this);
        // The fragment becomes the page-state listener before loading, so the first onPageStarted
        // already reaches it.
        webView.loadUrl(url);
        return v;
    }

    @Override
    public boolean onJsDialog(WebView view, String title,String message) {
        // Returns false for every dialog, and the fragment adds no handling of its own.
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String mimeType) {

    }
    
    @Override
    public void onReceivedError(int stateCode, String description,String failingUrl) {
        // A load error hides the bar, because onPageFinished is not relied on to do it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        
    }

    @Override
    public void onPageStarted(String url, Bitmap value) {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUrlLoaded(WebView view, String url,boolean isHistory) {

    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFileChooser(ValueCallback<Uri> uploadMessage, String acceptType,
                              String capture) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Uses exact string equality, so only the configured live URL stays in place. For example, the
     * same address with an extra trailing slash would not match and would open in
     * MartianWebViewActivity, and returning true stops this view from loading it.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        String liveUrl = MartianConfigSingleton.getInstance().configManager.getConfig().getLiveUrl();
        if (url.equals(liveUrl)) {
            return false;
        }

        MartianWebViewActivity.open(getMartianActivity(), url, false);
        return true;
    }
}
