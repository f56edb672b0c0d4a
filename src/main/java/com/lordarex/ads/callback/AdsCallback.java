package com.lordarex.ads.callback;

import com.lordarex.ads.listener.AdLoaderListener;
import com.lordarex.apptask.data.AppTaskList;

/**
 * AdLoaderListener for feed owners that take the loaded ads as deliverResult.
 */
public interface AdsCallback extends AdLoaderListener {

    void deliverResult(AppTaskList appTaskList, Object target);

    /**
     * Loaded ads go straight to deliverResult with the same target; the other callbacks keep their
     * empty defaults.
     */
    @Override
    default void onAdsLoaded(AppTaskList appTaskList, Object target) {
        deliverResult(appTaskList, target);
    }
}
