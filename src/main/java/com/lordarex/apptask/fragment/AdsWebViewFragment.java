/*
 * Hosts a web-view ad slot that fetches an ad description from a server, sizes the fragment's view
 * to it, and renders it in one of three ways: a native ad fetched through AdsHelper, an image or
 * titled banner built as inline HTML, or a plain page load of the ad's URL. requestWebpageAds runs
 * on onStart and again whenever the countdown reaches zero, so a loaded ad refreshes every
 * refreshIntervalSeconds. The countdown is one reusable Runnable posted on skipText, and onStop,
 * setAdsVisible(false) and startCountdown remove it first so only one tick is pending. Taps inside
 * the page go through shouldOverrideUrlLoading, which reports them and usually opens a separate
 * WebViewActivity.
 */
package com.lordarex.apptask.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.R;
import com.lordarex.apptask.loader.WebpageAdsLoader;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.data.WebpageAds;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.task.RequestListener;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.DownloadUtils;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.libmars.widget.MartianWebView;

import java.util.Random;

public class AdsWebViewFragment extends MartianFragment implements MartianWebView.OnPageStateChangedListener {

    /**
     * Callbacks for the host: onAdsFetched fires for every ad description handled while the view
     * exists, onAdsReceived only when the native-ad request fails, and onDownloadStarted once a
     * download from the ad begins.
     */
    public static interface AdsListener {
        void onAdsReceived(AdsWebViewFragment fragment, WebpageAds ads);
        void onDownloadStarted(AdsWebViewFragment fragment, WebpageAds ads);
        void onAdsFetched(AdsWebViewFragment fragment, WebpageAds ads);
    }

    private MartianWebView webView;
    private WebpageAds ads;
    private View closeContainer;
    private TextView skipText;
    private boolean skippable = false;
    private SMNativeAdsResult nativeAdsResult;
    private AdsListener listener;
    /**
     * A single instance is reused for every tick, so removeCallbacks(countdown) cancels whichever
     * tick is pending.
     */
    private CountdownTask countdown = new CountdownTask();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads_webview, null);
        webView = (MartianWebView) view.findViewById(R.id.mwv_webpage);
        webView.setOnPageStateChangedListener(this);
        // The web view gets a starting page before any ad arrives; subclasses can override
        // shouldShowAds to skip it.
        if (shouldShowAds()) {
            webView.loadUrl("http://203.0.113.10/ads/adindex.html");
        }
        closeContainer = view.findViewById(R.id.fl_close_container);
        skipText = (TextView) view.findViewById(R.id.iv_close);
        // Each fresh view has a 50/50 chance of starting with the skip control active.
        skippable = new Random().nextBoolean();
        if (!skippable) {
            skipText.setClickable(false);
        }

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding is delayed half a second; setAdsVisible(false) also cancels the
                // countdown, so the hidden slot stops refreshing.
                if (skippable) {
                    skipText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAdsVisible(false);
                            onAdHidden();
                        }
                    }, 500);
                } else {
                    // a tap on a not yet skippable ad only makes it skippable
                    skippable = true;
                }
            }
        });

        // setOnClickListener makes a view clickable again, so the non-clickable state has to be
        // reapplied after the listener is attached.
        if (!skippable) {
            skipText.setClickable(false);
        }
        return view;
    }

    protected boolean shouldShowAds() {
        return true;
    }

    /**
     * Reports the display first, then shows only the first entry of the native result as an image
     * banner; an empty ad list would fail at get(0).
     */
    private void showNativeAd() {
        AdsHelper.reportDisplays(nativeAdsResult);
        showImageBanner(nativeAdsResult.getAds().get(0).getSrc(),
                nativeAdsResult.getAds().get(0).getLink());
    }

    private void showTitledBanner(String title, String imagUrl, String clickUrl) {
        // Title and both URLs pass through htmlEncode before going into the markup, so quotes or
        // angle brackets in them can't break out of the attributes. The inline script stretches
        // the image to the window width on load and on every resize.
        String html = "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\"/>\n" +
                "    <meta name=\"viewport\" content=\"maximum-scale=1.0,minimum-scale=1.0,user-scalable=0,width=device-width,initial-scale=1.0\"/>\n" +
                "</head>\n" +
                "<body style=\"margin: 0;\">\n" +
                "<a style=\"text-decoration: none;\" href=\"" + TextUtils.htmlEncode(clickUrl) + "\">\n" +
                "<img id=\"imgid\" src=\"" + TextUtils.htmlEncode(imagUrl) + "\"  onload=\"onResize()\"><br>\n" +
                "<div style=\"margin: 10px;\">\n" +
                "    <h3 style=\"display: inline-block;color: black; margin: 4px; " +
                "font-size: 13px;\">" + TextUtils.htmlEncode(title) + "</h3> " +
                "<span style=\"border: 2px solid #e8554d; color: white;text-align: center; margin: 0; " +
                "padding: 6px 8px; font-size: 11px; -webkit-border-radius: 4px; " +
                "border-radius: 4px; background: #e8554d; text-decoration: none; float: right;\">立即前往 ></span>\n" +
                "</div></a>\n" +
                "</body>\n" +
                "<script>window.onresize = onResize;" +
                "function onResize(e){var img = document.getElementById(\"imgid\");img.width = window.innerWidth;}" +
                "</script></html>";
        webView.setVisibility(View.VISIBLE);
        // loadData gets the charset both in the MIME type and as the encoding argument so the
        // non-ASCII label renders correctly.
        webView.loadData(html, "text/html;charset=UTF-8", "UTF-8");
    }

    private void showImageBanner(String imagUrl, String clickUrl) {
        String html = "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\">\n" +
                "    <meta name=\"viewport\" content=\"maximum-scale=1.0,minimum-scale=1.0,user-scalable=0,width=device-width,initial-scale=1.0\">\n" +
                "</head>\n" +
                "<body style=\"margin: 0;\">\n" +
                "<a href=\""+TextUtils.htmlEncode(clickUrl)+"\">\n" +
                "<img id=\"imgid\" src=\""+TextUtils.htmlEncode(imagUrl)+"\"  onload=\"onResize()\">\n" +
                "</a>\n" +
                "</body>\n" +
                "<script>window.onresize = onResize;" +
                "function onResize(e){var img = document.getElementById(\"imgid\");console.log(img.height);img.height = window.innerHeight;img.width = window.innerWidth;}" +
                "</script></html>";
        webView.setVisibility(View.VISIBLE);
        webView.loadData(html, "text/html;charset=UTF-8", "UTF-8");
    }

    public void setAdsListener(AdsListener listener) {
        this.listener = listener;
    }

    /**
     * In this class it is called only from the native-ad error path; subclasses may call it too.
     */
    protected void notifyListener(WebpageAds ads) {
        if (listener != null) {
            listener.onAdsReceived(this, ads);
        }
    }

    private void loadSmNativeAds(WebpageAds ads) {
        // The three native-ad credentials come straight from the fetched ad description.
        AdsHelper.loadActivityAds(getMartianActivity(), ads.smappid, ads.smapikey,
                ads.smlid, new RequestListener<SMNativeAdsResult>() {
                    @Override
                    public boolean onPreDataRecieved(SMNativeAdsResult data) {
                        // Returning false appears to let the request go on to onDataReceived with
                        // the data.
                        return false;
                    }

                    @Override
                    public void onDataReceived(SMNativeAdsResult data) {
                        nativeAdsResult = data;
                        showNativeAd();
                    }

                    @Override
                    public void onResultError(ErrorResult error) {
                        // Falls back to the ad's own URL and rewrites the stored id, so
                        // isSmNativeAd no longer matches this ad and a later click on it takes the
                        // ordinary link path. The check guards against onStop having cleared the
                        // field while the request was in flight.
                        if (AdsWebViewFragment.this.ads != null) {
                            AdsWebViewFragment.this.ads.id = "sm_noads";
                            webView.loadUrl(AdsWebViewFragment.this.ads.getUrl());
                        }
                        // Passes the ad this request started with, which may differ from the field
                        // if a newer fetch replaced it.
                        notifyListener(ads);
                    }

                    @Override
                    public void onLoading(boolean show) {

                    }
                });
    }

    private void updateSkipText(int seconds) {
        skipText.setText("跳过" + seconds);

    }

    /**
     * Stores the remaining time on the shared task and either finishes at once or schedules the
     * next one-second tick. For example, startCountdown(3) ticks after 1 s showing 2, after 2 s
     * showing 1, and after 3 s showing 0, then calls startCountdown(0), which finishes. Zero or a
     * negative interval finishes immediately, which means an immediate new request.
     */
    private void startCountdown(int seconds) {
        countdown.seconds = seconds;
        if (seconds <= 0) {
            finishCountdown();
        } else {
            skipText.removeCallbacks(countdown);
            skipText.postDelayed(countdown, 1000);
        }
    }

    protected void onAdHidden() {

    }

    /**
     * Finishing means fetching a fresh ad, which makes the countdown a refresh timer; subclasses
     * can override it to do something else.
     */
    protected void finishCountdown() {
        requestWebpageAds();
    }

    @Override
    public void onStart() {
        super.onStart();
        requestWebpageAds();
    }

    private boolean isSmNativeAd(WebpageAds ads) {
        return ads != null && ads.id != null && ads.id.equalsIgnoreCase("sm_native");
    }

    public void requestWebpageAds() {
        // Read once when the request starts; an ad whose showAfterTimes exceeds this count is
        // fetched but never rendered.
        final int showCount = ImageLoader.getInstance().getCounter("ADS_WEB_VIEW");
        new WebpageAdsLoader(){

            @Override
            public void onDataReceived(WebpageAds data) {
                handleAds(data);
            }

            @Override
            protected void showLoading(boolean l) {

            }

            public void handleAds(WebpageAds ads) {
                // The response can arrive after the view is destroyed, in which case it is dropped
                // without touching any fields.
                if (getView() == null) {
                    return;
                }
                AdsWebViewFragment.this.ads = ads;
                if (listener != null) {
                    listener.onAdsFetched(AdsWebViewFragment.this, ads);
                }
                LogUtils.log("adsId", "" + AdsWebViewFragment.this.ads.id);
                // A hidden ad or one with no URL hides the whole fragment, which also cancels the
                // countdown, so no further refresh happens until something requests again.
                if (AdsWebViewFragment.this.ads.isHided() || TextUtils.isEmpty(
                        AdsWebViewFragment.this.ads.getUrl())) {
                    setAdsVisible(false);
                    return;
                }
                if (showCount < AdsWebViewFragment.this.ads.showAfterTimes) {
                    return;
                }
                final String url = AdsWebViewFragment.this.ads.getUrl();
                LogUtils.log(this, url);
                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                // Only positive sizes are applied, converted from dp to pixels; zero keeps the
                // layout's existing dimension.
                if (AdsWebViewFragment.this.ads.width > 0) {
                    lp.width = ImageLoader.dp2px(AdsWebViewFragment.this.ads.width);
                }
                if (AdsWebViewFragment.this.ads.height > 0) {
                    lp.height = ImageLoader.dp2px(AdsWebViewFragment.this.ads.height);
                }
                LogUtils.log(this, "width: " + lp.width + " height:" + lp.height);
                getView().setLayoutParams(lp);
                // Rendering waits half a second after the layout change. It reads the field again
                // when it runs, so a newer or cleared ad at that moment changes which branch is
                // taken.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSmNativeAd(AdsWebViewFragment.this.ads)) {
                            loadSmNativeAds(AdsWebViewFragment.this.ads);
                        } else if (isYzAd(AdsWebViewFragment.this.ads)) {
                            showAd(AdsWebViewFragment.this.ads);
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                }, 500);
            }

            @Override
            public void onResultError(ErrorResult error) {

            }
        }.execute(getAdsUrl());
    }

    /**
     * Exposure URLs are reported before anything renders. A banner is built only when both image
     * and click URLs are present, with the title choosing the layout; otherwise the ad's page is
     * loaded.
     */
    private void showAd(WebpageAds ads) {
        AdsHelper.reportUrls(ads.exposeReportUrls);
        if (!TextUtils.isEmpty(ads.imageUrl) && !TextUtils.isEmpty(ads.clickUrl)) {
            if (TextUtils.isEmpty(ads.title)) {
                showImageBanner(ads.imageUrl, ads.clickUrl);
            } else {
                showTitledBanner(ads.title, ads.imageUrl, ads.clickUrl);
            }
        } else {
            webView.loadUrl(ads.getUrl());
        }
    }

    private boolean isYzAd(WebpageAds ads) {
        return ads != null && ads.id != null && ads.id.equalsIgnoreCase("yzads");
    }

    public String getAdsUrl() {
        // The debug flag switches to a test endpoint.
        if (ImageLoader.DEBUG) {
            return  "http://203.0.113.10/testredpaper/dv/get_webpage_ads.do";
        }
        return  "https://api.adserver.example/redpaper/dv/get_webpage_ads.do";
    }

    public void setAdsVisible(boolean visible) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (visible) {
            fm.beginTransaction().show(AdsWebViewFragment.this).commit();
            // Showing the slot always starts a fixed ten-second countdown, independent of the ad's
            // own interval.
            startCountdown(10);
        } else {
            fm.beginTransaction().hide(AdsWebViewFragment.this).commit();
            skipText.removeCallbacks(countdown);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the ad makes later page-finished callbacks skip the countdown and lets links
        // load in place; loading a blank page stops whatever the ad was running.
        ads = null;
        skipText.removeCallbacks(countdown);
        webView.loadUrl("about:blank");
    }

    @Override
    public void onPageFinished(String url) {
        // Fires for the initial page, banners and ad pages alike; only when an ad is stored does
        // it show the close area, start the refresh countdown from the ad's interval and report
        // the load.
        webView.setVisibility(View.VISIBLE);
        onPageLoaded();
        if (ads != null) {
            closeContainer.setVisibility(View.VISIBLE);
            startCountdown(ads.refreshIntervalSeconds);
            ActionReporter.reportAction(getContext(), "loaded - " + ads.id);
        }
    }

    protected void onPageLoaded() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without an ad, navigation stays inside this web view.
        if (ads == null) {
            view.loadUrl(url);
            return true;
        }
        // Any tap inside an ad makes the skip control usable.
        skipText.setClickable(true);
        skippable = true;
        if (isSmNativeAd(ads)) {
            AdsHelper.reportClicks(nativeAdsResult);
            onAdClicked(url);
            WebViewActivity.startWebViewActivity(getMartianActivity(), url,
                    ads == null || ads.downloadHint);
            ActionReporter.reportAction(getContext(), "click - " + ads.id);
            return true;
        } else {
            if (isYzAd(ads)) {
                AdsHelper.reportUrls(ads.clickReportUrls);
                // For this ad type the target is always the ad's clickUrl, not the URL the page
                // tried to open.
                WebViewActivity.startWebViewActivity(getMartianActivity(), ads.clickUrl,
                        ads == null || ads.downloadHint);
                return true;
            }
        }
        // Navigating to the ad's own URL (a reload or redirect back) and links ending in .apk load
        // in place; every other link counts as a click and opens in a separate activity.
        if (StringUtils.isEqual(ads.getUrl(), url)) {
            view.loadUrl(url);
            return true;
        } else {
            if (url.endsWith(".apk")) {
                view.loadUrl(url);
                return true;
            } else {
                onAdClicked(url);
                WebViewActivity.startWebViewActivity(getMartianActivity(), url,
                        ads == null || ads.downloadHint);
                ActionReporter.reportAction(getContext(), "click - " + ads.id);
                return true;
            }
        }
    }

    protected void onAdClicked(String url) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public boolean onJsMessage(WebView view, String message, String sender) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition) {
        // Without a stored ad the download prompt is always requested; otherwise the ad's setting
        // decides.
        boolean downloadHint = ads == null || ads.downloadHint;
        DownloadUtils.startDownload(getMartianActivity(), url, userAgent,
                contentDisposition, new DownloadUtils.OnDownloadStartedListener() {
                    @Override
                    public void onDownloadStarted(String fileName, String downloadUrl) {
                        // The callback reads the field when the download starts, so the file name
                        // and report URLs go to whatever ad is stored at that moment.
                        ActionReporter.reportAction(getContext(), "download - " + ads.id);
                        showToast("已开始下载" + fileName);
                        ads.filename = fileName;
                        AdsHelper.reportUrls(ads.downloadStartedReportUrls);
                        if (listener != null) {
                            listener.onDownloadStarted(AdsWebViewFragment.this, ads);
                        }
                    }
                }, downloadHint);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

    }

    /**
     * Each run shows one second less and reschedules itself through startCountdown until the count
     * reaches zero.
     */
    class CountdownTask implements Runnable {
        public int seconds = 0;

        @Override
        public void run() {
            // The label shows the already decremented value, so the last tick of a countdown
            // displays 0.
            updateSkipText(seconds - 1);
            startCountdown(seconds - 1);
        }
    }

}
