/*
 * Keeps a single shared cache of ad responses and pending feedback URLs. Successful responses
 * collect in a memory list of at most five. saveAdsToCache writes them to numbered slot files 0 to
 * 4 in rotation, and getCachedAd scans those files for an unexpired ad whose template matches the
 * request. Feedback URLs are loaded from disk at construction if the file is recent enough. The
 * network callbacks send and clear them, then persist the set that remains. flushPending writes
 * both the feedback set and the ads.
 */
package com.evrovan.feedads.data.cache;

import android.content.Context;

import com.evrovan.feedads.monitor.NetStateCallback;
import com.evrovan.feedads.monitor.NetworkStateMonitor;
import com.evrovan.feedads.data.entity.request.TplInfo;
import com.evrovan.feedads.data.entity.response.AdInfo;
import com.evrovan.feedads.data.entity.response.AdResponse;
import com.evrovan.feedads.data.net.HttpClient;
import com.evrovan.feedads.data.net.netstatelistener.NetStateListener;
import com.evrovan.feedads.util.AdLogger;
import com.evrovan.feedads.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Keeps recent ad responses and pending feedback URLs on disk.
 * Pending feedback is sent once a wifi or mobile data connection is available.
 */
public class AdCache implements NetStateCallback, NetStateListener {
    /**
     * Equals 43200. It is passed to StorageUtils.isFileValid as the age limit for both the
     * feedback file and every ad slot file.
     */
    public static final int CACHE_EXPIRE_TIME = 60 * 60 * 12;
    /**
     * Bounds both the memory list and the number of slot files, which are named 0 through 4.
     */
    private static final int MAX_CACHE_SIZE = 5;
    private Context appContext;
    /**
     * Slot most recently written. The next write goes to (cacheIndex + 1) % 5, and the value is
     * persisted under "latestCacheIndex" so rotation continues across restarts.
     */
    private int cacheIndex;
    private String cacheDir;
    /**
     * A set, so adding the same feedback URL twice keeps one entry and sends it once.
     */
    private HashSet<String> feedbackIds;
    private List<AdResponse> cachedResponses = new ArrayList<AdResponse>();
    private static AdCache instance;

    /**
     * Only the first call builds the instance; the context passed on later calls is ignored.
     */
    public static AdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache(context);
                }
            }
        }
        return instance;
    }

    private AdCache(Context context) {
        // Holding the application context keeps this long-lived singleton from retaining the
        // caller's Activity.
        appContext = context.getApplicationContext();
        cacheDir = appContext.getFilesDir().getAbsolutePath() + "/FeedAdsCache";
        String feedbackFileName = String.format("%s%s%s", cacheDir, File.separator, "FeedbackCacheFile");
        // A missing or expired file, or a failed read, leaves feedbackIds null, and the next check
        // replaces it with an empty set.
        if (StorageUtils.isFileValid(feedbackFileName, CACHE_EXPIRE_TIME)) {
            try {
                feedbackIds = (HashSet<String>) StorageUtils.readObject(feedbackFileName);
            } catch (Exception e) {
                feedbackIds = null;
            }
        }
        if (feedbackIds == null) {
            feedbackIds = new HashSet<String>();
        }
        NetworkStateMonitor.getInstance().register(this);

        try {
            // A missing or non-numeric stored value makes parseInt throw NumberFormatException, so
            // rotation restarts at slot 0.
            cacheIndex = Integer.parseInt(StorageUtils.readString(context, "latestCacheIndex"));
        } catch (NumberFormatException e) {
            cacheIndex = 0;
        }
    }

    public void addFeedback(String feedbackId) {
        feedbackIds.add(feedbackId);
    }

    /**
     * Overwrites the feedback file with the whole current set, even when it is empty; write errors
     * are ignored.
     */
    public void saveFeedback() {
        if (feedbackIds == null) {
            return;
        }
        try {
            StorageUtils.writeObject(feedbackIds, cacheDir,
                    "FeedbackCacheFile");
        } catch (Exception e) {
        }
    }

    public void addResponse(AdResponse adResponse) {
        // Drops the oldest entry first: a sixth response evicts the first one added.
        if (cachedResponses.size() >= MAX_CACHE_SIZE) {
            cachedResponses.remove(0);
        }

        cachedResponses.add(adResponse);
    }

    public void saveAdsToCache() {
        try {
            for(AdResponse adResponse : cachedResponses) {
                // With cacheIndex 3, this writes slot "4" and moves the index to 4, so the next
                // write goes to "0". A failed write leaves the index unchanged, and the next
                // response reuses that slot.
                int ret = StorageUtils.writeObject(adResponse.getAdInfo(), cacheDir, Integer.toString((cacheIndex + 1) % MAX_CACHE_SIZE));
                if (ret == 0) {
                    cacheIndex = (cacheIndex + 1) % MAX_CACHE_SIZE;
                    StorageUtils.writeString(appContext, "latestCacheIndex", Integer.toString(cacheIndex));
                } else {
                    AdLogger.debug("writeAdToCache Failed.ret=" + ret);
                }
            }
        } catch (Exception e) {
            AdLogger.logException(e);
        }
    }

    public AdResponse getCachedAd(List<TplInfo> tplInfos) {
        AdLogger.debug("get ad from cache");
        List<Integer> tplIds = new ArrayList<Integer>(tplInfos.size());
        for (TplInfo tplInfo : tplInfos) {
            tplIds.add(tplInfo.getTpl_id());
        }
        try {
            // Starting at a random slot spreads picks across slots. The loop then visits each of
            // the five slots once, wrapping past 4 to 0.
            int cacheId = new Random().nextInt(MAX_CACHE_SIZE);
            for (int i = 0; i < MAX_CACHE_SIZE; i++) {
                String fullName = String.format("%s%s%d", cacheDir, File.separator, cacheId);
                if (StorageUtils.isFileValid(fullName, CACHE_EXPIRE_TIME)) {
                    AdInfo adInfo = (AdInfo)StorageUtils.readObject(fullName);
                    if (adInfo == null) {
                        // A null read moves on to the next slot, like an unmatched one.
                        cacheId = (cacheId + 1) % MAX_CACHE_SIZE;
                        continue;
                    }
                    // The first matching slot wins. Status 0 makes the cached ad look like a
                    // normal server success to AdLoader.dispatchResult.
                    if (tplIds.contains(adInfo.getTemplateid())) {
                        AdResponse response = new AdResponse();
                        response.setAdInfo(adInfo);
                        response.setStatus(0);
                        return response;
                    }
                }
                cacheId++;
                cacheId %= MAX_CACHE_SIZE;
            }
        } catch (Exception e) {
            AdLogger.logException(e);
        }
        // Null when no slot is valid and matching, or when any read throws.
        return null;
    }

    @Override
    public void onWifiConnected() {
        AdLogger.debug("onWifiState");
        sendFeedback();
        saveFeedback();
    }

    @Override
    public void onMobileDataConnected() {
        AdLogger.debug("onDataNetState");
        sendFeedback();
        saveFeedback();
    }

    private void sendFeedback() {
        // Each URL is handed to an asynchronous GET and removed at once without waiting for a
        // result. The saveFeedback call that follows therefore writes an emptied set.
        Iterator<String> itor = feedbackIds.iterator();
        while (itor.hasNext()) {
            HttpClient.sendGetAsync(itor.next());
            itor.remove();
        }
    }

    @Override
    public void onNoNetwork() {
        AdLogger.debug("onNoNetworkState");
    }

    @Override
    public void flushPending() {
        saveFeedback();
        saveAdsToCache();
    }
}
