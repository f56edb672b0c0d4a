/*
 * Binds the shared ad loader to this app's settings. The hooks it overrides read the disabled
 * flag, blocked app names, ad user id and GDT app id from the configuration singleton, and ad
 * events go to the event tracker. Placement subclasses supply only their own ids, weights and
 * endpoints. The two public methods give list code named entry points onto the loader's exposure
 * and click handling.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;
import android.view.View;

import com.lordarex.feedads.BaseAdLoader;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libmars.activity.MartianActivity;

public abstract class BaseAdsRequest extends BaseAdLoader {

    public BaseAdsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected void logAdEvent(Activity activity, String ePageString) {
        EventTracker.trackAdsStatistics(activity, ePageString);
    }

    @Override
    protected boolean isDisabled() {
        // When the configuration's encourage-disabled flag is set, this reports the loader as
        // disabled.
        return MartianConfigSingleton.getInstance().isEncourageDisabled();
    }


    @Override
    protected String[] getFilterWords() {
        return MartianConfigSingleton.getInstance().getBlockedAppNames();
    }

    @Override
    protected String getUid() {
        return MartianConfigSingleton.getInstance().getAdUserId();
    }

    @Override
    protected void onTaskFallback(MartianActivity activity, AppTask task) {
        // A fallback task is started through the app task helper, with a listener whose download
        // callbacks take no action.
        AppTaskHelper.startAppTask(activity, task, new DownloadStateListener() {
            @Override
            public void onDownloadStart(AppTask task) {

            }

            @Override
            public void onDownloadProgress(AppTask task) {

            }

            @Override
            public void onDownloadComplete(AppTask task) {

            }

            @Override
            public void onDownloadFailed(AppTask task) {

            }
        });
    }

    /** The feed lists' names for exposeTask and clickTask. */
    public boolean onAdExposed(AppTask task, View view) {
        // Returns the loader's exposeTask result unchanged.
        return exposeTask(task, view);
    }

    public void onAdClick(MartianActivity activity, AppTask task, View view) {
        clickTask(activity, task, view);
    }

    @Override
    protected String getGdtAppId() {
        return MartianConfigSingleton.getInstance().getGdtAppId2();
    }

    @Override
    protected String getGdtCustomAppId() {
        return "YOUR_GDT_APP_ID";
    }
}
