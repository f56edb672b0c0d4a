/*
 * Turns feed ads into news list items for the news presenter. getAdsListDataRequest builds one
 * NewsFeedAdsRequest on first use and asks it for ads on every call. Its callback drops empty
 * results and hands the rest to handleAdsList, which maps each AppTask through toNewsItem and
 * passes the list to the view. onDestroy swaps in an empty callback and drops the loader, so a
 * later ad request would build a new one.
 */
package com.lordarex.hbnews.libnews;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.example.libtoutiao.ads.ToutiaoAdTypes;
import com.lordarex.ads.callback.AdsCallback;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.hbnews.ads.NewsFeedAdsRequest;
import com.lordarex.libnews.presenter.NewsListPresenter;
import com.lordarex.libnews.response.RPNewsItem;

import java.util.ArrayList;
import java.util.List;

public class HbNewsListPresenter extends NewsListPresenter {

    public NewsFeedAdsRequest adsLoader;

    @Override
    public void getAdsListDataRequest(int page, boolean pullToRefresh) {
        if (adsLoader == null) {
            // mContext must be an Activity here, or the cast throws.
            adsLoader = new NewsFeedAdsRequest((Activity)mContext);
            adsLoader.setListener(new AdsCallback() {
                @Override
                public void deliverResult(AppTaskList adsList, Object o) {
                    if (adsList == null || adsList.getApps() == null || adsList.getApps().size() <= 0) {
                        return;
                    }
                    handleAdsList(adsList);
                }
            });
            // Set only once, when the loader is built; later calls reuse the loader unchanged.
            adsLoader.setAdCount2(2);
        }
        adsLoader.requestAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsLoader != null) {
            // Detached when the presenter is destroyed, after the parent presenter's teardown, so
            // late results reach no view.
            adsLoader.setListener(new AdsCallback() {
                @Override
                public void deliverResult(AppTaskList adsList, Object o) {
                }
            });
            adsLoader = null;
        }
    }

    protected void handleAdsList(AppTaskList adsList) {
        List<RPNewsItem> newsList = new ArrayList<>();
        for (AppTask task : adsList.getApps()) {
            newsList.add(toNewsItem(task));
        }
        mView.returnNewsAdsList(newsList);
    }

    @Override
    protected RPNewsItem toNewsItem(AppTask task) {
        RPNewsItem item = super.toNewsItem(task);
        if (item == null) {
            return null;
        }
        // A Toutiao feed ad gets the id "toutiao". The custom-view kind instead gets
        // CUSTOM_VIEW_AD as its id, its title as summary and its prebuilt view attached.
        if (task.origin instanceof TTFeedAd) {
            item.setNewsId("toutiao");
            if (ToutiaoAdTypes.CUSTOM_VIEW_AD.equalsIgnoreCase(task.appType)) {
                item.setSummary(task.title);
                item.setCustomView(task.customView);
                item.setNewsId(ToutiaoAdTypes.CUSTOM_VIEW_AD);
            }
        }
        return item;
    }
}
