/*
 * Loads the app task list like GetAppTaskListTask. It then swaps chosen entries for native ads
 * fetched through AdsUtils, using the screen size given to the constructor. onDataReceived hands
 * the whole list to onAppTaskReceived. Each swapped entry is reported through onSMAppTaskReceived
 * when an ad arrives, or through onNoSMAdsAppTask when the fetch fails. Subclasses implement those
 * three callbacks and can report views and clicks of the native ads back through AdsUtils.
 */
package com.lordarex.apptask.task;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAds;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.util.AdsUtils;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.task.DataReceiver;

public abstract class SMGetAppTaskListTask extends GetAppTaskListTask {

    /**
     * The screen height and width are passed to AdsUtils for every native-ad fetch this task
     * starts.
     */
    private int screenHeight;
    private int screenWidth;

    public SMGetAppTaskListTask(int screenHeight, int screenWidth) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    @Override
    public void onDataReceived(AppTaskList result) {
        // Iterates result.getApps() without a null check.
        for (final AppTask app : result.getApps()) {
            // An entry not already marked "shenmi" is swapped only if it is installed. It is
            // relabelled "shenmi" first, so the id seen later matches the swapped content.
            if (app.id == null || !app.id.equals("shenmi")) {
                if (app.isInstalled) {
                    app.id = "shenmi";
                    processSMAds(app);
                }
            } else {
                // Entries the server already marked "shenmi" are always fetched, installed or not.
                processSMAds(app);
            }
        }
        // Called once after the loop has started all fetches. Native-ad results come separately
        // through the callbacks below.
        onAppTaskReceived(result);
    }

    public void processSMAds(final AppTask appTask) {
        AdsUtils.fetchSMNativeAds(screenHeight, screenWidth, appTask.smappid, appTask.smapikey, appTask.smlid, new DataReceiver<SMNativeAdsResult>() {

            @Override
            public void onLoading(boolean isWorking) {
            }

            @Override
            public boolean onPreDataRecieved(SMNativeAdsResult result) {
                return false;
            }

            @Override
            public void onDataReceived(SMNativeAdsResult result) {
                if (result.getAds() != null && !result.getAds().isEmpty()) {
                    // Only the first ad is used. Its fields overwrite the entry's display and link
                    // data in place, so the list passed to onAppTaskReceived holds the same
                    // AppTask objects.
                    SMNativeAds ads = result.getAds().get(0);
                    appTask.iconUrl = ads.getIcon();
                    appTask.title = ads.getTitle();
                    appTask.name = ads.getTitle();
                    appTask.desc = ads.getDesc();
                    appTask.homepageUrl = ads.getLink();
                    // These flags and the fixed packageName "xxx" replace the original app's
                    // download settings, so the entry now leads to the ad's homepage link.
                    appTask.downloadDirectly = false;
                    appTask.downloadHint = true;
                    appTask.packageName = "xxx";
                    // An empty or null ads list triggers neither this callback nor
                    // onNoSMAdsAppTask, so the entry keeps its relabelled id with no notice.
                    onSMAppTaskReceived(result, appTask);
                }
            }

            @Override
            public void onResultError(ErrorResult errorInfo) {
                // A failed fetch leaves the AppTask as it was, apart from any relabelled id, and
                // reports it to the subclass.
                onNoSMAdsAppTask(appTask);
            }

        });
    }

    /**
     * A null result is ignored, so callers can pass the result they stored even when no ad came.
     */
    public void reportSMDisplay(SMNativeAdsResult smNativeAdsResult) {
        if (smNativeAdsResult != null) {
            AdsUtils.reportSMAdsDisplay(smNativeAdsResult);
        }
    }

    public void reportSMClick(SMNativeAdsResult smNativeAdsResult) {
        if (smNativeAdsResult != null) {
            AdsUtils.reportSMAdsClick(smNativeAdsResult);
        }
    }

    public abstract void onAppTaskReceived(AppTaskList result);

    public abstract void onSMAppTaskReceived(SMNativeAdsResult smNativeAdsResult, AppTask appTask);

    public abstract void onNoSMAdsAppTask(AppTask appTask);

}
