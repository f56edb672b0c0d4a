package com.lordarex.adsdk.listener;

import com.lordarex.ads.listener.AdLoaderListener;
import com.lordarex.apptask.data.AppTaskList;

/**
 * AdLoaderListener for owners that take the loaded ads as onAppTaskListReceived.
 */
public interface AppTaskListListener extends AdLoaderListener {

    void onAppTaskListReceived(AppTaskList appTaskList, Object target);

    /**
     * Passes onAdsLoaded to onAppTaskListReceived unchanged; other callbacks keep their empty
     * defaults.
     */
    @Override
    default void onAdsLoaded(AppTaskList appTaskList, Object target) {
        onAppTaskListReceived(appTaskList, target);
    }
}
