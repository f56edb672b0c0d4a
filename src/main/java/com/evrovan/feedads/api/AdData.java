package com.evrovan.feedads.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.feedads.data.cache.AdCache;
import com.evrovan.feedads.data.entity.response.AdInfo;
import com.evrovan.feedads.listener.AdDataListener;
import com.evrovan.feedads.monitor.NetworkStateMonitor;

import java.util.List;

/**
 * One feed ad as the host sees it: its texts and images, and the impression and click reports.
 * Report URLs are queued in AdCache's pending feedback and sent as soon as there is a connection.
 */
public class AdData {
    private final AdInfo info;
    private AdDataListener listener;
    private boolean impressed;

    public AdData(AdInfo info) {
        this.info = info;
    }

    public String getTitle() {
        return info.getTitle();
    }

    public String getClient() {
        return info.getClient();
    }

    public String[] getImglist() {
        return info.getImglist();
    }

    public void setAdListener(AdDataListener listener) {
        this.listener = listener;
    }

    /** Reports the impression once per ad. */
    public void onAdImpression(Activity activity) {
        // The flag lives on this object and is not saved, so a new AdData for the same ad reports
        // its impression again.
        if (impressed) {
            return;
        }
        impressed = true;
        report(activity, info.getImpUrls());
    }

    /** Reports the click and opens the ad's landing page. */
    public void onAdClick(Activity activity) {
        // Unlike impressions, a click is reported on every call, and it is queued before the
        // landing page opens.
        report(activity, info.getClkUrls());
        // With an empty landing URL the click is still reported, but nothing opens.
        if (!TextUtils.isEmpty(info.getLandingUrl())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLandingUrl())));
        }
    }

    private static void report(Activity activity, List<String> urls) {
        // With no URLs, nothing is queued and no dispatch is made.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        AdCache cache = AdCache.getInstance(activity);
        for (String url : urls) {
            cache.addFeedback(url);
        }
        // The dispatch lets the registered callbacks act on the queued URLs for the current
        // connection state.
        NetworkStateMonitor.getInstance().dispatch(activity);
    }
}
