/*
 * Loads one ad: posts the AdRequest as JSON and turns the outcome into AdOuterListener calls.
 * loadAd builds the URL in postRequest and calls HttpClient.postJson. The result returns through
 * onPostSuccess or onPostFailed on the main thread. A response with status 0 is added to AdCache's
 * memory list. A nonzero status, or a second network failure, falls back to AdCache.getCachedAd.
 * adLoaded and response hold the outcome of the latest load.
 */
package com.evrovan.feedads.data.net;

import android.app.Activity;
import android.content.Context;

import com.evrovan.feedads.exception.AdLoadException;
import com.evrovan.feedads.data.cache.AdCache;
import com.evrovan.feedads.data.entity.request.AdRequest;
import com.evrovan.feedads.data.entity.response.AdOuterListener;
import com.evrovan.feedads.data.entity.response.AdResponse;
import com.evrovan.feedads.util.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader implements AdPostCallback {
    private AdRequest request;
    private AdResponse response;
    private AdOuterListener listener;
    private Context context;
    /**
     * Set true only when dispatchResult passes all of its checks.
     */
    public boolean adLoaded;
    private int hostIndex = 0;
    /**
     * Allows one repost after a network failure. It is reset after any successful post and after
     * the fallback runs, so each load gets its own retry.
     */
    private boolean canRetry;

    public AdLoader(Activity context) {
        this.context = context;
        adLoaded = false;
        canRetry = true;
    }

    public void loadAd(AdRequest request, AdOuterListener listener) {
        try {
            adLoaded = false;
            this.request = request;
            this.listener = listener;
            response = null;
            // A fresh pvid for each load; the retry reposts the same request, so it carries the
            // same pvid.
            request.setPvid(AdRequest.buildPvid());
            postRequest(request.getDspsrc(), request.isUseHttps());
        } catch (Exception e) {
            AdLogger.logException(e);
            listener.onGetAdFailed(e);
        }
    }

    /**
     * Checks run in order: null response, nonzero status, missing AdInfo. The first that fails
     * reports an AdLoadException and stops.
     */
    private void dispatchResult() {
        if (response == null) {
            AdLogger.error("loadAd failed. AdResponse is null.");
            adLoaded = false;
            listener.onGetAdFailed(new AdLoadException("loadAd failed. AdResponse is null."));
            return;
        }
        if (response.getStatus() != 0) {
            String errorMsg = String.format("loadAd failed. AdResponse is no ad. status[%d]", response.getStatus());
            AdLogger.error(errorMsg);
            adLoaded = false;
            listener.onGetAdFailed(new AdLoadException(errorMsg));
            return;
        }
        if (response.getAdInfo() == null) {
            AdLogger.error("adinfo is null");
            adLoaded = false;
            listener.onGetAdFailed(new AdLoadException("adinfo is null"));
            return;
        }
        adLoaded = true;
        listener.onGetAdSucc();
    }

    private void postRequest(String dspsrc, boolean useHttps) {
        String host;
        // hostIndex 0 picks the primary host pair, and any other value picks the backup pair. The
        // useHttps flag then chooses the https or http host within that pair.
        if (hostIndex == 0) {
            host = useHttps ? "https://adserver.example" : "http://adfeed.example";
        } else {
            host = useHttps ? "https://adserver-backup.example" : "http://adfeed-backup.example";
        }
        host += "/ldsbid";
        // dspsrc is inserted into the query string as given, without encoding.
        String url = String.format("%s?dspsrc=%s", host, dspsrc);
        String json = request.toJson().toString();
        HttpClient.postJson(url, json, this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onPostSuccess(String requestJson) {
        AdLogger.debug("ad post success");
        canRetry = true;
        try {
            // A body that is not valid JSON fails the load directly, with no cache fallback.
            response = new AdResponse(new JSONObject(requestJson));
        } catch (JSONException e) {
            adLoaded = false;
            listener.onGetAdFailed(e);
            AdLogger.error(requestJson);
            AdLogger.logException(e);
            return;
        }
        // A well-formed reply with a nonzero status is treated as "no ad", and the request's
        // templates are looked up in the cache.
        if (response == null || response.getStatus() != 0) {
            response = AdCache.getInstance(context).getCachedAd(request.getTemplates());
            if (response != null) {
                AdLogger.debug("adResponse from cache success, response is " + requestJson);
                dispatchResult();
            } else {
                adLoaded = false;
                String errorMsg = "adResponse from cache failed, response is " + requestJson;
                AdLogger.error(errorMsg);
                listener.onGetAdFailed(new AdLoadException(errorMsg));
            }
        } else {
            // Only successful live responses enter the memory list; they reach disk only when
            // AdCache.saveAdsToCache runs.
            AdCache.getInstance(context).addResponse(response);
            dispatchResult();
        }
    }

    @Override
    public void onPostFailed() {
        AdLogger.debug("post failed");
        // The first failure reposts to the same host. If the repost also fails, canRetry is false
        // and the cache path runs, so one load makes at most two posts.
        if (canRetry) {
            canRetry = false;
            postRequest(request.getDspsrc(), request.isUseHttps());
        } else {
            canRetry = true;
            response = AdCache.getInstance(context).getCachedAd(request.getTemplates());
            if (response != null) {
                AdLogger.debug("adResponse from cache success");
                dispatchResult();
            } else {
                AdLogger.debug("adResponse from cache failed");
                adLoaded = false;
                listener.onGetAdFailed(new AdLoadException("adResponse is null"));
            }
        }
    }

    /**
     * Takes effect at the next postRequest, including a retry.
     */
    protected void setHostIndex(int index){
        this.hostIndex = index;
    }

    public AdResponse getResponse() {
        return response;
    }
}
