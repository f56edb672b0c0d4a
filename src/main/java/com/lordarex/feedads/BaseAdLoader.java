/*
 * Loads native feed ads for one activity by drawing among several ad SDKs and a server API
 * according to configured weights, and tracks the exposure and clicks of the tasks that come back.
 * loadWeighted copies each provider's weight into the shared weights map and calls pickProvider.
 * pickProvider draws a provider, zeroes its weight and starts its load, and each failure or empty
 * result calls pickProvider again. The round therefore goes on until something is delivered or
 * every weight is used up and an error is dispatched. SDK loaders append converted AppTask entries
 * to the AppTaskList passed along the chain. deliverResult filters that list on the UI thread and
 * hands it to the listener once it holds getAdCount() tasks; otherwise it asks the next provider
 * for more. Subclasses supply ids, weights, filter words, logging and click fallbacks.
 */
package com.lordarex.feedads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.example.libtoutiao.config.AdManagerHolder;
import com.longyun.juhe_sdk.interfaces.AdViewNativeListener;
import com.longyun.juhe_sdk.model.natives.NativeAdModel;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.ads.listener.AdLoaderListener;
import com.lordarex.apptask.loader.NonEmptyAppTaskListFetcher;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.LogHelper;
import com.lordarex.libmars.utils.ToastUtils;
import com.lordarex.liblyad.AdViewHelper;
import com.lordarex.liblyad.NativeExpressAdView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.evrovan.feedads.api.AdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseAdLoader {

    /**
     * Context for every SDK request and the target for UI-thread posts; dispatchResult reports
     * nothing while it is null.
     */
    public Activity activity;
    /**
     * Receives errors, loaded ads, exposure and close events; every use checks for null, so a
     * loader without a listener still runs its chain.
     */
    protected AdLoaderListener listener;
    /**
     * Inserted into the expose and click event names passed to logAdEvent; each successful load
     * sets it to an empty string, and nothing in this class assigns another value.
     */
    private String reportTag;
    /**
     * Keys into weights, one per provider; pickProvider reads them in a fixed order, and that
     * order sets each provider's slice of the draw.
     */
    private String gdtWeightKey = "ADS_TYPE_GDT";
    private String gdtCustomWeightKey = "ADS_TYPE_GDT_CUSTOM";
    private String lyWeightKey = "ADS_TYPE_LY";
    private String toutiaoWeightKey = "ADS_TYPE_TOUTIAO";
    private String apiWeightKey = "ADS_TYPE_API";
    private String baiduWeightKey = "ADS_TYPE_BAIDU";
    /**
     * Remaining weight per provider for the current round: loadWeighted fills it from the abstract
     * getters, and pickProvider zeroes an entry as it chooses that provider. It must be filled
     * before pickProvider runs, because a missing key unboxes null.
     */
    private Map<String,Integer> weights = new HashMap<>();
    /**
     * Minimum number of tasks deliverResult waits for before calling onAdsLoaded, and also the
     * number requested from each SDK; it starts at 1.
     */
    private int adCount;

    /**
     * Substrings that remove any task whose title contains one of them; read once in the
     * constructor.
     */
    private String [] filterWords;

    public Activity getActivity() {
        return activity;
    }

    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a failure to the listener's onError on the UI thread; pickProvider calls it once
     * every weight is zero.
     */
    protected void dispatchResult(ErrorResult errorResult,Object target) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorResult,target);
                }
            }
        });
    }

    public BaseAdLoader(Activity activity) {
        // getFilterWords runs inside the superclass constructor, before activity is set and before
        // any subclass field initializer, so an override can only rely on state available at that
        // point.
        filterWords = getFilterWords();
        this.activity = activity;
        this.adCount = 1;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * The SDK loaders read the count when a request starts, but deliverResult reads it again when
     * results arrive.
     */
    public void setAdCount2(int count) {
        adCount = count;
    }

    protected void loadGdtExpress(final Object target, final int width, final int height, final AppTaskList appTaskList) {
        // Checks the configured weight, not the map entry, which pickProvider has already zeroed
        // before calling here.
        if (getGdtWeight() <= 0) {
            return;
        }
        // A width of -1 and a height of -2 go to ADSize unchanged, as requestAds and deliverResult
        // pass them; any other value is treated as dp and converted through ImageLoader.dpToPx.
        int w = width == -1 ? width : ImageLoader.dpToPx(width);
        int h = height == -2 ? height : ImageLoader.dpToPx(height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(w,h), getGdtAppId(), getAppId(), new NativeExpressAD.NativeExpressADListener() {

            // Lets the no-ad fallback run only once, even if the SDK reports failure more than
            // once for this request.
            private  boolean isSended = false;

            @Override
            public void onNoAD(AdError adError) {
                if (!isSended){
                    logAdEvent(activity, getName() + " : gdt_failed");
                    isSended = true;

                    ErrorResult errorResult = new ErrorResult(adError.getErrorCode()
                            , adError.getErrorMsg());
                    onLoadError(errorResult);
                    // Falls through to the next provider with the same list, so tasks gathered
                    // earlier are kept.
                    pickProvider(target,width,height,appTaskList);
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty result falls through like a failure, but without calling onLoadError.
                if (list == null || list.isEmpty()) {
                    logAdEvent(activity, getName() + " : gdt_failed");
                    pickProvider(target,width,height,appTaskList);
                    return;
                }
                for (NativeExpressADView adView : list) {
                    AppTask task = new AppTask();
                    // Express ads render their own view, so the task carries it as customView, and
                    // exposeTask and clickTask treat such tasks apart from SDK-data tasks.
                    task.customView = new NativeExpressAdView(adView);
                    appTaskList.addAppTask(task);
                }
                deliverResult(appTaskList,target);
                logAdEvent(activity, getName() + " : gdt_success");
                reportTag = "";
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Called directly on the SDK callback thread, unlike exposure, which is posted to
                // the UI thread.
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogHelper.logError("Render","Falied");

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdExposed();
                        }
                    }
                });
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // The express view handles the click itself; only the hook runs, with a null task
                // because the view is not mapped back to its AppTask.
                onTaskClicked(null);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }
        });
        nativeExpressAD.loadAD(adCount);
    }


    /**
     * Exposes without placing a custom view into any container.
     */
    public boolean exposeTask(AppTask task, View view) {
        return exposeTask(task,view,null);
    }

    /**
     * Records the first exposure of a task and returns true, or false for a null or already
     * exposed task, so binding the same task again reports once. Express tasks are initialised
     * and, when group is given and their view has no parent, placed as group's only child; they
     * return without logging, since their SDK reports exposure through onADExposure. Other tasks
     * log an expose event and forward the impression to the SDK object behind them, or to their
     * report URLs when there is none.
     */
    public boolean exposeTask(AppTask task, View view, ViewGroup group) {
        if (task == null || task.exposed) {
            return false;
        }
        onTaskExposed(task);
        // Set after onTaskExposed, so the hook still sees exposed as false.
        task.exposed = true;
        if (task.customView != null) {
            task.customView.init();
            if (group != null && task.customView.getView().getParent() == null) {
                // Clears the container first so that it shows only this ad.
                group.removeAllViews();
                group.addView(task.customView.getView());
            }
            return true;
        }
        logAdEvent(activity, getName() + " : " + reportTag + "_expose");

        if (task.origin != null) {
            // The runtime type of origin, set by the matching toAppTask, picks the impression
            // call, and an origin of any other type gets none but still returns true. For TTFeedAd
            // the view is cast to ViewGroup, so views bound to Toutiao tasks must be ViewGroups.
            if (task.origin instanceof NativeAdModel)
                ((NativeAdModel) task.origin).onDisplay(view);
            else if (task.origin instanceof NativeADDataRef) {
                ((NativeADDataRef) task.origin).onExposured(view);
            } else if (task.origin instanceof TTFeedAd) {
                ((TTFeedAd) task.origin).registerViewForInteraction(
                        (ViewGroup)view,
                        view,
                        new TTNativeAd.AdInteractionListener() {
                            // Toutiao clicks are logged here, because clickTask has no branch for
                            // TTFeedAd origins.
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                logAdEvent(activity, getName() + " : " + reportTag + "_click");
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {

                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {

                            }
                        });

                // A new listener per exposure; its hasShown flag limits the toast to the first
                // progress callback of a download.
                TTAppDownloadListener listener =  new TTAppDownloadListener()

                {
                    boolean hasShown = false;
                    @Override
                    public void onIdle()
                    {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1)
                    {
                        if(!hasShown){
                            hasShown = true;
                            // Concatenating with an empty string turns a null fourth argument into
                            // the text "null" instead of throwing.
                            ToastUtils.showToastWithDuration(s1+"",1000);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1)
                    {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1)
                    {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1)
                    {

                    }

                    @Override
                    public void onInstalled(String s, String s1)
                    {

                    }
                };
                ((TTFeedAd) task.origin).setDownloadListener(listener);

            } else if (task.origin instanceof AdData) {
                ((AdData) task.origin).onAdImpression(activity);
            } else if (task.origin instanceof NativeResponse) {
                ((NativeResponse) task.origin).recordImpression(view);
            }
        } else {
            // A task with no SDK object reports exposure through its own exposeReportUrls.
            AdsHelper.reportUrls(task.exposeReportUrls);
        }
        return true;
    }

    /**
     * Only express tasks hold a view to release; task must not be null.
     */
    public void destroyTask(AppTask task) {
        if (task.customView != null) {
            task.customView.destroy();
        }
    }

    /**
     * Handles a tap on a bound task. Express tasks are ignored because their view handles clicks.
     * Other tasks call onTaskClicked, log a click and forward it to the SDK object by type, and a
     * task with no SDK object goes to onTaskFallback. The activity parameter shadows the field, so
     * logAdEvent and the fallback receive the caller's activity.
     */
    public void clickTask(MartianActivity activity,AppTask task,View view) {
        if (task == null) {
            return;
        }
        if (task.customView != null) {
            return;
        }
        onTaskClicked(task);
        logAdEvent(activity, getName() + " : " + reportTag + "_click");
        if (task.origin != null){
            if (task.origin instanceof NativeAdModel){
                ((NativeAdModel) task.origin).onClick(view);
            }
            //广点通
            else if (task.origin instanceof NativeADDataRef) {
                ((NativeADDataRef) task.origin).onClicked(view);
            } else if (task.origin instanceof AdData) {
                ((AdData) task.origin).onAdClick(activity);
            }
            //百度
            else if (task.origin instanceof NativeResponse){
                ((NativeResponse) task.origin).handleClick(view);
            }
        } else {
            onTaskFallback(activity,task);
        }
    }

    /**
     * Starts a fresh round with no target and the sentinel sizes -1 and -2.
     */
    public void requestAds() {
        LogHelper.log(getName(), "");
        loadWeighted(null,-1, -2);
    }

    /**
     * Resets every provider's weight from configuration and starts a round with an empty list. A
     * round still waiting on an SDK shares the same map, so both chains draw from the same
     * remaining weights.
     */
    public void loadWeighted(final Object target,final int width, final int height) {
        this.weights.put(gdtWeightKey,getGdtWeight());
        this.weights.put(gdtCustomWeightKey,getGdtCustomWeight());
        this.weights.put(lyWeightKey,getLyWeight());
        this.weights.put(toutiaoWeightKey,getToutiaoWeight());
        this.weights.put(apiWeightKey,getApiWeight());
        this.weights.put(baiduWeightKey,getBaiduWeight());
        pickProvider(target,width,height,new AppTaskList());
    }

    /**
     * Continues with the providers left in the current round instead of resetting their weights,
     * and starts a new empty list, so an earlier loadWeighted call is required.
     */
    public void loadNextAd() {
        pickProvider(null,  -1, -2,new AppTaskList());
    }

    /**
     * Chooses one remaining provider, zeroes its weight so it cannot be drawn again this round,
     * and starts its load. Each loader calls back here on failure, so the chain ends either with a
     * delivery or, once every weight is zero, with dispatchResult.
     */
    protected void pickProvider(Object target,int width, int height, AppTaskList appTaskList) {

        // In test mode only Baidu is tried, once per round, using the Toutiao entry as the flag; a
        // second call returns without loading or reporting an error.
        if (ImageLoader.testMode) {
            if (weights.get(toutiaoWeightKey) > 0){
                weights.put(toutiaoWeightKey, 0);
                loadBaidu(target,width, height, appTaskList);
            }
            return;
        }
        // A disabled loader returns without dispatching an error, so the listener hears nothing.
        if (isDisabled()){
            return;
        }
        int gdtWeight = weights.get(gdtWeightKey);
        int gdtCustomWeight = weights.get(gdtCustomWeightKey);
        int lyWeight = weights.get(lyWeightKey);
        int toutiaoWeight = weights.get(toutiaoWeightKey);
        int apiWeight = weights.get(apiWeightKey);
        int baiduWeight = weights.get(baiduWeightKey);

        int totalPercent = gdtWeight + toutiaoWeight + gdtCustomWeight + apiWeight + lyWeight +baiduWeight;
        if(totalPercent > 0){
            // The clock modulo the total gives a value from 0 to total-1. That value falls into
            // one cumulative range, in the order gdt, gdtCustom, ly, toutiao, baidu, api. Example:
            // weights 30, 0, 20, 50, 0, 0 give a total of 100, and a value of 42 is neither below
            // 30 nor below 30+0 but is below 50, so ly is chosen. Api takes whatever lies past the
            // other ranges, which is empty when its weight is zero.
            int value = (int)(System.currentTimeMillis() % totalPercent);
            LogHelper.log(getName(), "totalPercent: " + totalPercent + "" + value);

            if  (value < gdtWeight ) {
                // Zeroing before the load keeps a failing provider from being drawn again when its
                // callback returns here.
                weights.put(gdtWeightKey, 0);
                loadGdtExpress(target,width, height, appTaskList);
            } else if (value < gdtWeight + gdtCustomWeight ) {
                weights.put(gdtCustomWeightKey, 0);
                loadGdtCustom(target,width, height, appTaskList);
            } else if (value < gdtWeight + gdtCustomWeight + lyWeight ) {
                weights.put(lyWeightKey, 0);
                loadLy(target,width, height, appTaskList);
            } else if (value < gdtWeight + gdtCustomWeight + lyWeight + toutiaoWeight) {
                weights.put(toutiaoWeightKey, 0);
                loadToutiao(target,width, height, appTaskList);
            } else if (value < gdtWeight + gdtCustomWeight + lyWeight + toutiaoWeight + baiduWeight) {
                weights.put(baiduWeightKey, 0);
                loadBaidu(target,width, height, appTaskList);
            } else {
                weights.put(apiWeightKey, 0);
                loadApi(target,width, height, appTaskList);
            }
        } else {
            // Every weight is used up, so the round ends with a generic failure.
            dispatchResult(new ErrorResult(-1, "failed"), target);
        }
    }


    /**
     * Posts to the UI thread. It filters the accumulated list and hands it to onAdsLoaded once it
     * holds at least getAdCount() tasks; otherwise it draws another provider to add more. Example
     * with an ad count of 3: a provider returning 2 tasks sends that list of 2 back to
     * pickProvider, and the next provider appends to it.
     */
    protected void deliverResult(final AppTaskList appTaskList,final Object target) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppTaskList finalTaskList = filterAds(appTaskList);
                if (finalTaskList == null || finalTaskList.isEmpty() ) {
                    // Retries go out with the sentinel sizes -1 and -2, not the size of the first
                    // request.
                    pickProvider(target,-1, -2,finalTaskList);
                    return;
                }
                if (finalTaskList.getApps().size() >= getAdCount() ) {
                    if (listener != null) {
                        listener.onAdsLoaded(finalTaskList,target);
                    }
                } else {
                    pickProvider(target,-1, -2,finalTaskList);
                }
            }
        });
    }

    /**
     * Removes in place every task whose title contains a filter word and returns the same list; in
     * test mode, or when skipAdsFilter is true, the list comes back untouched.
     */
    private  AppTaskList filterAds(AppTaskList appTaskList){

        if (appTaskList == null || appTaskList.isEmpty() ){
            return appTaskList;
        }
        if (ImageLoader.testMode || ImageLoader.skipAdsFilter()){
            return appTaskList;
        }

        Iterator<AppTask> iterator = appTaskList.getApps().iterator();

        while (iterator.hasNext())
        {
            AppTask appTask = iterator.next();
            // A task whose id equals "martian", in any letter case, is never filtered.
            if ("martian".equalsIgnoreCase(appTask.id)){
                continue;
            }
            if (containsBlockedWord(appTask.title)) {
                logAdEvent( activity,"ads filter tag: " + getName()
                        + "   type:" + appTask.appType);
                iterator.remove();
            }
        }
        return appTaskList;
    }

    /**
     * Case-sensitive substring match against each filter word; a null word array or an empty title
     * matches nothing.
     */
    private boolean containsBlockedWord(String title) {
        if (filterWords == null || StringUtils.isEmpty(title)) {
            return false;
        }
        for (String word : filterWords) {
            if (title.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike loadGdtExpress, this loader is not gated on its configured weight, which is how the
     * test-mode path can reach it.
     */
    protected void loadBaidu(final Object target,final int width, final int height, final AppTaskList appTaskList) {
        BaiduNative baidu = new BaiduNative(activity, getBaiduPosId(),
                new BaiduNative.BaiduNativeNetworkListener() {
                    private boolean isSended = false;
                    @Override
                    public void onNativeFail(final NativeErrorCode nativeErrorCode) {
                        if (!isSended){
                            logAdEvent(activity, getName() + " : bae_failed");
                            isSended = true;
                            // Baidu's error code is not kept; onLoadError receives -1 and
                            // "failed".
                            ErrorResult errorResult = new ErrorResult(-1, "failed");
                            onLoadError(errorResult);
                            pickProvider(target,width, height, appTaskList);
                        }
                    }

                    @Override
                    public void onNativeLoad(final List<NativeResponse> list) {

                        if (list != null && !list.isEmpty()) {
                            for (NativeResponse response : list) {
                                AppTask task = toAppTask(response);
                                appTaskList.addAppTask(task);
                            }
                            deliverResult(appTaskList,target);
                            logAdEvent(activity, getName() + " : bae_success");
                            reportTag = "";
                        } else {
                            pickProvider(target,width, height, appTaskList);
                        }
                    }
                });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baidu.makeRequest(requestParameters);
    }


    /**
     * Fetches tasks from getApiUrl() with the ad count, uid and ICCID. On success the fetched list
     * is delivered in place of appTaskList, so tasks gathered from earlier providers are not
     * carried into it. On error, appTaskList falls through intact.
     */
    protected void loadApi(final Object target,final int width, final int height, final AppTaskList appTaskList) {
        NonEmptyAppTaskListFetcher fetcher = new NonEmptyAppTaskListFetcher() {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onResultError(ErrorResult errorResult) {
                onLoadError(errorResult);
                pickProvider(target,width, height, appTaskList);
            }

            @Override
            public void onDataReceived(AppTaskList result) {
                handleTasks(result);
            }

            public void handleTasks(AppTaskList result) {
                if (result == null || result.isEmpty()) {
                    pickProvider(target,width,height,result);
                }
                deliverResult(result,target);
                reportTag = "";
            }
        };
        fetcher.setAdsCount(getAdCount());
        fetcher.setUid(getUid());
        fetcher.setIccid(ImageLoader.getInstance().getIccid());
        fetcher.executeParallel(new String[]{getApiUrl()});
    }



    /**
     * Requests getAdCount() native ads for the placement; the SDK hands them over as a raw list,
     * and each element is cast to NativeAdModel.
     */
    protected void loadLy(final Object target,final int width, final int height, final AppTaskList appTaskList) {

        String placementId = getLyPlacementId();
        AdViewHelper.requestNativeAds(activity, placementId,
                getAdCount(), new AdViewNativeListener() {
                    private boolean isSended = false;
                    @Override
                    public void onAdRecieved(String platfrom, ArrayList ads) {
                        if (ads != null && !ads.isEmpty()){
                            // Logged as a success as soon as the list is non-empty, before
                            // conversion.
                            logAdEvent(activity, getName() + " : ly_success");
                            reportTag = "";
                            try{
                                for (NativeAdModel ad : (ArrayList<NativeAdModel>) ads) {
                                    AppTask task = toAppTask(ad);
                                    appTaskList.addAppTask(task);
                                }
                                deliverResult(appTaskList,target);
                            }catch (Exception ex) {

                            }

                        } else {
                            pickProvider(target,width, height, appTaskList);
                        }
                    }

                    @Override
                    public void onAdStatusChanged(String platfrom, int status) {
                    }

                    @Override
                    public void onAdFailed(String error) {
                        if (!isSended){
                            logAdEvent(activity, getName() + " : ly_failed");
                            isSended = true;
                            ErrorResult errorResult = new ErrorResult(-1, error);
                            onLoadError(errorResult);
                            pickProvider( target,width, height, appTaskList);
                        }
                    }
                });
    }

    /**
     * Each multi-picture URL becomes a poster, and iconUrl ends up as the last of them; a missing
     * or empty list falls back to the single image URL for both.
     */
    private AppTask toAppTask(NativeAdModel origin) {
        AppTask task = new AppTask();
        task.origin = origin;
        task.title = origin.getTitle();
        task.desc = origin.getDescription();

        List<String> imgList = origin.getMultiPicUrls();
        if (imgList == null || imgList.isEmpty()) {
            task.addPosterUrl(origin.getImageUrl());
            task.iconUrl = origin.getImageUrl();
        } else {
            for (String url : imgList) {
                task.addPosterUrl(url);
                task.iconUrl = url;
            }
        }
        task.appType = "";
        return task;
    }

    /**
     * Uses the same image rule as the NativeAdModel variant and tags the task gdt_custom.
     */
    private AppTask toAppTask(NativeADDataRef origin) {
        AppTask task = new AppTask();
        task.origin = origin;
        task.title = origin.getTitle();
        task.desc = origin.getDesc();
        try {
            List<String> imgList = origin.getImgList();
            if (imgList == null || imgList.isEmpty()) {
                task.addPosterUrl(origin.getImgUrl());
                task.iconUrl = origin.getImgUrl();
            } else {
                for (String url : imgList) {
                    task.addPosterUrl(url);
                    task.iconUrl = url;
                }
            }
        } catch (Exception ex) {
        }

        task.appType = "gdt_custom";
        return task;
    }

    /**
     * desc comes from getClient. With no images an empty URL is still added as a poster, and
     * appType keeps the default AppTask gives it.
     */
    private AppTask toAppTask(AdData origin) {
        AppTask task = new AppTask();
        task.origin = origin;
        task.title = origin.getTitle();
        task.desc = origin.getClient();
        String[] imgList = origin.getImglist();
        if (imgList == null || imgList.length<=0) {
            task.addPosterUrl("");
            task.iconUrl = "";
        } else {

            for (int i=0;i < imgList.length;i++) {
                task.addPosterUrl(imgList[i]);
                task.iconUrl = imgList[i];
            }
        }
        return task;
    }

    /**
     * Falls back to the icon image when there are no feed images, so getIcon() must be non-null in
     * that case; the task is tagged toutiao.
     */
    private AppTask toAppTask(TTFeedAd origin) {
        AppTask task = new AppTask();
        task.origin = origin;
        task.title = origin.getTitle();
        task.desc = origin.getDescription();
        List<TTImage> imgList = origin.getImageList();
        if (imgList == null || imgList.isEmpty()) {
            task.addPosterUrl(origin.getIcon().getImageUrl());
            task.iconUrl = origin.getIcon().getImageUrl();
        } else {
            for (TTImage image : imgList) {
                task.addPosterUrl(image.getImageUrl());
                task.iconUrl = image.getImageUrl();
            }
        }
        task.appType = "toutiao";
        return task;
    }

    /**
     * Puts the shorter of Baidu's title and description into title and the longer into desc: a
     * 10-character title with a 4-character description swaps them, while equal lengths keep them
     * as given. When only one is present it goes into desc with an empty title; when neither is,
     * desc is empty and title is left unset.
     */
    private AppTask toAppTask(NativeResponse origin) {
        AppTask task = new AppTask();
        task.origin = origin;
        if (StringUtils.isEmpty(origin.getTitle()) && StringUtils.isEmpty(origin.getDesc())) {
            task.desc = "";
        } else if (!StringUtils.isEmpty(origin.getTitle())&& !StringUtils.isEmpty(origin.getDesc())) {
            if (origin.getTitle().length() > origin.getDesc().length()){
                task.title = origin.getDesc();
                task.desc = origin.getTitle();
            } else {
                task.title = origin.getTitle();
                task.desc = origin.getDesc();
            }
        } else if (!StringUtils.isEmpty(origin.getTitle())) {
            task.title ="";
            task.desc = origin.getTitle();
        } else if (!StringUtils.isEmpty(origin.getDesc())) {
            task.title ="";
            task.desc = origin.getDesc();
        }
        List<String> imgList = origin.getMultiPicUrls();
        // Image preference is the multi-picture list, then the main image, then the icon; iconUrl
        // takes the last URL added.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                task.addPosterUrl(imgList.get(i));
                task.iconUrl = (imgList.get(i));
            }
        } else {
            if (StringUtils.isEmpty(origin.getImageUrl())) {
                task.addPosterUrl(origin.getIconUrl());
                task.iconUrl = origin.getIconUrl();
            } else {
                task.addPosterUrl(origin.getImageUrl());
                task.iconUrl = origin.getImageUrl();
            }
        }
        task.appType = "";
        task.baseUrl = origin.getBaiduLogoUrl();
        return task;
    }



    /**
     * Requests GDT native data ads with their own app and position ids; the results become regular
     * tasks tagged gdt_custom rather than express views.
     */
    protected void loadGdtCustom(final Object target,final int width, final int height, final AppTaskList appTaskList) {
        NativeAD nativeAD = new NativeAD(activity,
                getGdtCustomAppId(),
                getGdtCustomPosId(),
                new NativeAD.NativeAdListener() {

                    private boolean isSended = false;
                    @Override
                    public void onADLoaded(final List<NativeADDataRef> list) {
                        if (list == null || list.isEmpty()) {
                            logAdEvent(activity, getName() + " : gdt_custom_failed");
                            pickProvider(target,width, height, appTaskList);
                            return;
                        }
                        for (NativeADDataRef dataRef : list) {
                            AppTask task = toAppTask(dataRef);
                            appTaskList.addAppTask(task);
                        }
                        deliverResult(appTaskList,target);
                        logAdEvent(activity, getName() + " : gdt_custom_success");
                        reportTag = "";
                    }

                    @Override
                    public void onNoAD(final com.qq.e.comm.util.AdError adError) {
                        if (!isSended){
                            logAdEvent(activity, getName() + " : gdt_custom_failed");
                            isSended = true;
                            ErrorResult errorResult = new ErrorResult(adError.getErrorCode()
                                    , adError.getErrorMsg());
                            onLoadError(errorResult);
                            pickProvider(target,width, height, appTaskList);
                        }
                    }

                    @Override
                    public void onADStatusChanged(final NativeADDataRef nativeADDataRef) {
                    }

                    @Override
                    public void onADError(final NativeADDataRef nativeADDataRef,
                                          final com.qq.e.comm.util.AdError adError) {

                    }
                });
        nativeAD.loadAD(adCount);
    }

    protected void loadToutiao(final Object target,final int width, final int height, final AppTaskList appTaskList) {
        // Builds a feed-ad slot from the manager held by AdManagerHolder, accepting 640x320 images
        // and getAdCount() ads.
        TTAdManager ttAdManager = AdManagerHolder.get();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getToutiaoCodeId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(getAdCount())
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            // Lets the error fallback run only once per request.
            private boolean isSended = false;


            @Override
            public void onError(int code, String message) {
                if (!isSended){
                    logAdEvent(activity, getName() + " : toutiao_failed");
                    isSended = true;
                    ErrorResult errorResult = new ErrorResult(code
                            , message);
                    onLoadError(errorResult);
                    pickProvider( target,width, height, appTaskList);
                }
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    logAdEvent(activity, getName() + " : toutiao_failed");
                    pickProvider(target,width, height, appTaskList);
                    return;
                }
                for (TTFeedAd feedAd : list) {
                    AppTask task = toAppTask(feedAd);
                    appTaskList.addAppTask(task);
                }
                deliverResult(appTaskList,target);
                logAdEvent(activity, getName() + " : toutiao_success");
                reportTag = "";

            }
        });
    }


    public void onHostResume() {

    }

    /**
     * Weights are relative shares, not percentages: pickProvider draws against their sum, and zero
     * keeps a provider out of the draw.
     */
    protected  abstract  int getLyWeight();

    protected abstract String getLyPlacementId();

    protected abstract int getToutiaoWeight();

    protected abstract String getToutiaoCodeId();

    protected abstract String getAppId();

    protected abstract String getUid();

    protected abstract int getApiWeight();

    protected abstract String getApiUrl() ;

    protected abstract String getGdtAppId();

    protected abstract int getGdtWeight();

    protected abstract int getGdtCustomWeight();

    protected abstract String getGdtCustomAppId();

    protected abstract String getGdtCustomPosId();

    /**
     * Prefix of every event name passed to logAdEvent, and the tag for LogHelper.
     */
    protected abstract String getName();

    protected abstract int getBaiduWeight();

    protected abstract String getBaiduPosId();

    /**
     * Checked on every pickProvider call, including retries within a round.
     */
    protected abstract boolean isDisabled();

    protected abstract String [] getFilterWords();

    /**
     * Runs before exposed is set and before any SDK impression call.
     */
    protected void onTaskExposed(AppTask task) {}

    /**
     * Handles clicks on tasks that have neither an SDK object nor a custom view.
     */
    protected abstract void onTaskFallback(final MartianActivity activity,final AppTask task);

    /**
     * Receives null for express-ad clicks.
     */
    protected void onTaskClicked(AppTask task) {}

    /**
     * Receives event names such as getName() + " : gdt_success"; the activity may be the field or
     * the parameter given to clickTask.
     */
    protected abstract void logAdEvent(Activity activity , String event);

    /**
     * Called for SDK or API errors before falling through to the next provider; empty results fall
     * through without it.
     */
    protected void onLoadError(ErrorResult errorResult) {};
}
