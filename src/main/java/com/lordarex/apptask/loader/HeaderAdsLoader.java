/*
 * Loads header ads as an app-task list through SMNativeAdsFiller, using an ad slot and limit given
 * directly or read from an AppConfig. The request uses a debug endpoint when ImageLoader.DEBUG is
 * set and an empty URL otherwise.
 */
package com.lordarex.apptask.loader;

import android.content.Context;

import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.common.ImageLoader;

/**
 * HeaderAds加载任务
 *
 */
public abstract class HeaderAdsLoader extends SMNativeAdsFiller {
    public HeaderAdsLoader(int adSlot, int adLimit) {
        super(adSlot, adLimit);
    }

    /**
     * The slot and limit come from the config the caller hands in.
     */
    public HeaderAdsLoader(Context context, ConfigSingleton.AppConfig config) {
        this(config.adSlot, config.adLimit);
    }

    public void fetchHeaderAds() {
        if (ImageLoader.DEBUG)
            super.execute("http://203.0.113.10/testredpaper/dv/get_header_ads.do");
        else
            super.execute("");
    }

    public void fetchHeaderAds(String additionalUrl) {
        super.execute(additionalUrl);
    }

    @Override
    public boolean onPreDataRecieved(AppTaskList result) {
        // A result without an app list returns false here, before the filler's parent check runs.
        if (result.getApps() == null)
            return false;

        return super.onPreDataRecieved(result);
    }
}
