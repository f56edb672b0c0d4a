package com.lordarex.ads.listener;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libcomm.result.ErrorResult;

/**
 * What a feedads.BaseAdLoader tells its owner. Every callback has an empty default, so an owner
 * implements only those it acts on: feed owners take the loaded ads, the start screen takes the
 * splash provider the weighted pick chose.
 */
public interface AdLoaderListener {

    /**
     * Empty default: an owner that doesn't override this drops the loaded ads silently.
     */
    default void onAdsLoaded(AppTaskList appTaskList, Object target) {
    }

    default void onError(ErrorResult errorResult, Object target) {
    }

    default void onAdClosed() {
    }

    default void onAdExposed() {
    }

    /**
     * The splash callbacks name the chosen provider; only the toutiao one brings an already loaded
     * ad.
     */
    default void onToutiaoSplashLoaded(TTSplashAd splashAd) {
    }

    default void onLoadGdtSplash() {
    }

    default void onLoadAdViewSplash() {
    }

    default void onLoadDefaultSplash() {
    }

    default void onLoadBaiduSplash() {
    }
}
