/*
 * Shows the configured video URL in a VideoWebView, with a progress bar shown when a page starts
 * and hidden when it finishes or errors. Any navigation to another URL is wrapped in a Kan360Video
 * and opened in MartianVideoWebViewActivity, so this view stays on the configured page. The
 * remaining callbacks of the listener, such as found video URLs, intercepted requests, downloads
 * and file choosers, are left empty here.
 */
package com.lordarex.hbnews.account;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianVideoWebViewActivity;
import com.lordarex.hbnews.libnews.fragment.VideoWebView;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libnews.response.video.Kan360Video;

public class VideoFragment extends MartianFragment implements VideoWebView.OnPageStateChangedListener {

    private ProgressBar progressBar;
    private VideoWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.martian_fragment_video_web, null);
        String url = MartianConfigSingleton.getInstance()
                .configManager.getConfig().getVideoUrl();

        progressBar = (ProgressBar) v.findViewById(R.id.martian_pb_loading);
        webView = (VideoWebView) v.findViewById(R.id.martian_video_webview);
        // The listener is set before loadUrl so the start and finish callbacks of the first load
        // reach this fragment.
        webView.setOnPageStateChangedListener(this);
        webView.loadUrl(url);
        return v;
    }

    @Override
    public void onPageStarted2(String url, Bitmap value) {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPageFinished2(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onJsDialog(WebView view, String title, String message) {
        // Returns false for every dialog, and the fragment does nothing else with it.
        return false;
    }

    @Override
    public void onVideoUrlFound(WebView view, String url) {

    }

    @Override
    public void onInterceptUrl(WebView view, String uri) {

    }

    @Override
    public void onDownloadStart2(String url, String userAgent, String mimeType) {

    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        // Hiding the bar on error keeps it from spinning after a load that will not finish.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {

    }

    @Override
    public void onFileChooser(ValueCallback<Uri> callback, String acceptType,
                              String capture) {

    }

    @Override
    public void onInterceptRequest(WebView view, WebResourceRequest request) {

    }

    @Override
    public void onReceivedTitle2(WebView view, String title) {

    }

    /**
     * Compares with exact string equality against the configured video URL, read again on each
     * call. Only an identical string returns false and loads here. Any other URL, even one that
     * differs only by a query part, becomes a Kan360Video with just its video URL set and opens in
     * the video activity with the flag true, and returning true stops this view from loading it.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        String videoUrl = MartianConfigSingleton.getInstance()
                .configManager.getConfig().getVideoUrl();
        if (url.equals(videoUrl)) {
            return false;
        }
        Kan360Video video = new Kan360Video();
        video.setVideoUrl(url);
        MartianVideoWebViewActivity.launch(getMartianActivity(), video, true);
        return true;
    }
}
