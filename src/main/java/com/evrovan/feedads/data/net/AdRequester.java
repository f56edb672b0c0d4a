/*
 * Front end for ad requests that delegates each load to an AdLoader. The caller must set the
 * loader and request with setLoader and setRequest before calling getAd. The constructor registers
 * with an AdRequestRegistry, and the first success or failure callback unregisters. The counted
 * getAd starts up to ten single loads and gathers their AdData results into one set of calls on
 * AdMutiRequestListener.
 */
package com.evrovan.feedads.data.net;

import com.evrovan.feedads.KeepForProguard;
import com.evrovan.feedads.listener.AdDataListener;
import com.evrovan.feedads.api.AdData;
import com.evrovan.feedads.api.AdMutiRequestListener;
import com.evrovan.feedads.api.AdRequestListener;
import com.evrovan.feedads.api.SimpleAdRequestListener;
import com.evrovan.feedads.monitor.AdRequestRegistry;
import com.evrovan.feedads.monitor.LifecycleListener;
import com.evrovan.feedads.data.entity.request.AdRequest;
import com.evrovan.feedads.data.entity.response.AdOuterListener;
import com.evrovan.feedads.util.AdLogger;

import java.util.ArrayList;
import java.util.List;

public class AdRequester implements LifecycleListener {
    private AdLoader loader;
    private AdRequest request;
    private AdDataListener dataListener;
    private AdRequestRegistry registry;

    private AdRequester(){

    }

    public AdRequester(AdRequestRegistry registry){
        this.registry=registry;
        // Registration happens at construction, before any load, and lasts until a load reports
        // back.
        this.registry.register(this);
    }

    @KeepForProguard
    public void getAd(final AdRequestListener listener){
        // A missing loader throws NullPointerException inside this try, so it reaches the caller
        // as onFailed, not as a crash.
        try{
            loader.loadAd(request, new AdOuterListener() {
                @Override
                public void onGetAdSucc() {
                    unregister();
                    // Reads the loader's current response. AdData gets whatever dataListener was
                    // set, which may be null.
                    AdData ad = new AdData(loader.getResponse().getAdInfo());
                    ad.setAdListener(dataListener);
                    listener.onSuccess(ad);
                }

                @Override
                public void onGetAdFailed(Exception e) {
                    unregister();
                    listener.onFailed(e);
                }
            });
        } catch (Exception e) {
            AdLogger.debug(e.getMessage());
            listener.onFailed(e);
        }
    }

    private void unregister() {
        // Only the no-argument constructor leaves registry null, and this check covers that case.
        if (registry!=null){
            registry.unregister(this);
        }
    }

    @KeepForProguard
    public void getAd(int addNum,final AdMutiRequestListener listener){
        // The count is capped at ten, so 15 becomes 10. Zero or a negative count starts no loads
        // and triggers no callback.
        if(addNum>10){//限制广告个数
            addNum = 10;
        }
        final int total = addNum;
        final List<AdData> results = new ArrayList<AdData>();
        // A one-element array lets the anonymous callbacks share and change one count of finished
        // loads, successful or not.
        final int[] counter = {0};
        for(int i =0;i<total;i++){
            getAd(new SimpleAdRequestListener() {
                @Override
                public void onSuccess(AdData data) {
                    counter[0]++;
                    results.add(data);
                    // The load that finishes last triggers the summary. For example, with total 3
                    // and two successes, the last success calls onComplete and then onPartSuccess.
                    if(counter[0] == total){
                        listener.onComplete(results);
                        if(results.size() == total){
                            listener.onAllSuccess(results);
                        }else
                            listener.onPartSuccess(results);
                    }
                }
                @Override
                public void onFailed(Exception e) {
                    counter[0]++;
                    // If the last load to finish fails and nothing succeeded, onFail gets that
                    // last exception, then onComplete gets the empty list. If some loads
                    // succeeded, onComplete is followed by onPartSuccess.
                    if(counter[0] == total && results.size()==0)
                        listener.onFail(e);
                    if(counter[0] == total) {
                        listener.onComplete(results);
                        if(results.size() > 0)
                            listener.onPartSuccess(results);
                    }
                }
            });
        }
    }

    public void setLoader(AdLoader loader) {
        this.loader = loader;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void setDataListener(AdDataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // onPause is empty, so resuming does nothing; onStart and onStop are empty too.
        onPause();
    }

    private void onPause() {

    }
}
