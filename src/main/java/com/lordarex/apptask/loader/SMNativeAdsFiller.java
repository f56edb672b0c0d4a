/*
 * Extends the app-task list load so that, once a list arrives, ads are requested for two kinds of
 * task: tasks whose id is "shenmi", and installed tasks, which are first relabelled with that id.
 * Each request goes through AdsHelper with the task's own ad keys and this loader's slot and
 * limit. The list is passed to onAppTaskListLoaded after the loop has issued its requests. An ad
 * error calls onAppTaskReady. Received ads overwrite the task's display fields and call
 * onNativeAdMatched.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAds;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.task.RequestListener;

/**
 * 加载AppTaskList，并为其中需要填充的AppTask加载原生广告数据
 *
 */
public abstract class SMNativeAdsFiller extends AppTaskListLoader {
    /**
     * Passed unchanged to every AdsHelper.loadAds call made by this loader.
     */
    private int adSlot, adLimit;

    @Override
    public void onDataReceived(AppTaskList result) {
        AppTaskList tasks = result;
        processAppTasks(tasks);
    }

    public SMNativeAdsFiller(int adSlot, int adLimit) {
        this.adSlot = adSlot;
        this.adLimit = adLimit;
    }

    public void processAppTasks(AppTaskList tasks) {
        for (AppTask task : tasks.getApps()) {
            if (task.id != null && task.id.equals("shenmi")) {
                fetchNativeAds(task);
                continue;
            }

            // try to fill installed tasks with native ads
            if (task.isInstalled) {
                // Installed tasks are turned into ad slots. Because of the id change, another pass
                // over the same list would take them through the "shenmi" branch above.
                task.id = "shenmi";
                fetchNativeAds(task);
            }
        }

        onAppTaskListLoaded(tasks);
    }

    public void fetchNativeAds(final AppTask appTask) {
        AdsHelper.loadAds(adSlot, adLimit, appTask.smappid, appTask.smapikey, appTask.smlid, new RequestListener() {
            @Override
            public void onLoading(boolean isReversed) {
            }

            @Override
            public void onDataReceived(Object result) {
                SMNativeAdsResult nativeAdsResult = (SMNativeAdsResult) result;
                applyAds(nativeAdsResult);
            }

            @Override
            public boolean onPreDataRecieved(Object receivedData) {
                SMNativeAdsResult nativeAdsResult = (SMNativeAdsResult) receivedData;
                return acceptResult(nativeAdsResult);
            }

            @Override
            public void onResultError(ErrorResult errorResult) {
                onAppTaskReady(appTask);
            }

            public void applyAds(SMNativeAdsResult nativeAdsResult) {
                if (nativeAdsResult.getAds() == null ||
                        nativeAdsResult.getAds().isEmpty()) {
                    return;
                }

                // Only the first ad is used. A null or empty ad list leaves the task untouched and
                // calls neither hook.
                SMNativeAds ads = nativeAdsResult.getAds().get(0);
                appTask.iconUrl = ads.getIcon();
                appTask.title = ads.getTitle();
                appTask.name = ads.getTitle();
                appTask.desc = ads.getDesc();
                appTask.homepageUrl = ads.getLink();
                appTask.downloadDirectly = false;
                appTask.downloadHint = true;
                // Clearing the package name detaches the task from the package it was matched
                // against as installed.
                appTask.packageName = "";

                onNativeAdMatched(nativeAdsResult, appTask);
            }

            public boolean acceptResult(SMNativeAdsResult nativeAdsResult) {
                return false;
            }
        });
    }

    public void reportImpression(SMNativeAdsResult result) {
        if (result != null)
            AdsHelper.reportDisplays(result);
    }

    public void reportClick(SMNativeAdsResult result) {
        if (result != null)
            AdsHelper.reportClicks(result);
    }

    public abstract void onAppTaskListLoaded(AppTaskList tasks);

    public abstract void onAppTaskReady(AppTask task);

    public abstract void onNativeAdMatched(SMNativeAdsResult result, AppTask appTask);
}
