/*
 * Thin wrapper over an ad SDK. initAds builds one SDKConfiguration and registers the given splash,
 * native and banner ad IDs with their managers, and the request methods later ask those managers
 * for ads by ID. Empty or null IDs are skipped, so callers can pass only the slots they use. Each
 * manager is fetched per call through getInstance(context).
 */
package com.lordarex.liblyad;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.longyun.juhe_sdk.SDKConfiguration;
import com.longyun.juhe_sdk.interfaces.AdViewNativeListener;
import com.longyun.juhe_sdk.interfaces.AdViewSplashListener;
import com.longyun.juhe_sdk.manager.AdViewBannerManager;
import com.longyun.juhe_sdk.manager.AdViewNativeManager;
import com.longyun.juhe_sdk.manager.AdViewSplashManager;

public class AdViewHelper {

    /**
     * The banner is initialized last, with the configuration returned after the native and splash
     * IDs have been registered.
     */
    public static void initAds(Context context, String splashId,
                               String bannerId, String... nativeIds) {
        SDKConfiguration mConfiguration = AdViewHelper.initSdkConfiguration(context, splashId, nativeIds);
        if (!TextUtils.isEmpty(bannerId)) {
            AdViewBannerManager.getInstance(context).init(mConfiguration, bannerId);
        }
    }

    public static SDKConfiguration initSdkConfiguration(Context context, String splashId, String... nativeIds) {
        // The banner and interstitial switchers are both set to CANCLOSED before the configuration
        // is built.
        SDKConfiguration mConfiguration = new SDKConfiguration.Builder(context)
                .setBannerSwitcher(SDKConfiguration.BannerSwitcher.CANCLOSED)
                .setInstlCloseble(SDKConfiguration.InstlSwitcher.CANCLOSED)
                .build();
        // nativeIds may be empty; each non-empty ID is initialized against the same configuration.
        for (String nativeId : nativeIds) {
            if (TextUtils.isEmpty(nativeId)) {
                continue;
            }
            AdViewNativeManager.getInstance(context).init(mConfiguration, nativeId);
        }

        if (!TextUtils.isEmpty(splashId)) {
            AdViewSplashManager.getInstance(context).init(mConfiguration, splashId);
        }
        return mConfiguration;
    }

    public static void requestSplashAd(Context context, String adId, ViewGroup rootView,
                                       AdViewSplashListener adViewSplashListener) {
        AdViewSplashManager.getInstance(context).requestAd(context, adId, rootView, adViewSplashListener);
    }

    public static void requestNativeAd(Context context, String adId, AdViewNativeListener adViewNativeListener) {
        // Passes a fixed 2 in the position where requestNativeAds passes its displayCount.
        AdViewNativeManager.getInstance(context).requestAd(context, adId, 2, adViewNativeListener);
    }

    public static void requestNativeAds(Context context, String adId, int displayCount,
                                        AdViewNativeListener adViewNativeListener) {
        AdViewNativeManager.getInstance(context).requestAd(context, adId, displayCount, adViewNativeListener);
    }

}
