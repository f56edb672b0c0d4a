/*
 * Forwards the ad web view's callbacks to the host activity when it implements AdsListener, and
 * does nothing otherwise. The countdown finishing calls onLoadStart, the ad hiding calls
 * onLoadFinish, and a click calls onPageUrl with the landing page before the base handling runs.
 * The page finishing loading calls onLoadError.
 */
package com.lordarex.hbnews.account;

import android.support.v4.app.FragmentActivity;

import com.lordarex.apptask.fragment.AdsWebViewFragment;
import com.lordarex.libmars.common.ConfigSingleton;

public class SplashAdsFragment2 extends AdsWebViewFragment {

    @Override
    protected void finishCountdown() {
        FragmentActivity activity = getActivity();
        if (activity != null &&
                activity instanceof AdsListener) {
            ((AdsListener) activity).onLoadStart();
        }
    }

    @Override
    protected void onAdHidden() {
        FragmentActivity activity = getActivity();
        if (activity != null &&
                activity instanceof AdsListener) {
            ((AdsListener) activity).onLoadFinish();
        }
    }

    @Override
    protected void onAdClicked(String landingPage) {
        FragmentActivity activity = getActivity();
        if (activity != null &&
                activity instanceof AdsListener) {
            ((AdsListener) activity).onPageUrl(landingPage);
        }
        super.onAdClicked(landingPage);
    }

    @Override
    protected void onPageLoaded() {
        FragmentActivity activity = getActivity();
        if (activity != null &&
                activity instanceof AdsListener) {
            ((AdsListener) activity).onLoadError();
        }
    }

    @Override
    public String getAdsUrl() {
        // The endpoint is chosen by the static debug flag on every call, so toggling that flag
        // elsewhere changes where the next request goes.
        if (ConfigSingleton.debugMode) {
            return "http://203.0.113.10/testredpaper/dv/get_splash_webpage_ads.do";
        } else {
            return "https://api.newsapp.example/redpaper/dv/get_splash_webpage_ads.do";
        }
    }

    @Override
    protected boolean shouldShowAds() {
        // Returns false unconditionally.
        return false;
    }

    public interface AdsListener {
        void onLoadStart();
        void onPageUrl(String url);
        void onLoadFinish();
        void onLoadError();
    }
}
