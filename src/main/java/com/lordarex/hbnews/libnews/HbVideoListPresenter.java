/*
 * Loads video lists and feed ads for the video presenter. getVideosListDataRequest does nothing
 * for a null channel. Otherwise it builds a one-shot request for the configured source, fills its
 * parameters and runs it in parallel. Xigua and DongFang results are converted to Kan360VideoList,
 * so the view gets one list type whatever the source, and errors from any source show their
 * message as a tip. Ads follow the same lazy single-loader pattern as the news presenter, with
 * each AppTask mapped through toVideoItem into a Kan360VideoList for returnAdsListData.
 */
package com.lordarex.hbnews.libnews;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.example.libtoutiao.ads.ToutiaoAdTypes;
import com.lordarex.ads.callback.AdsCallback;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.ads.VideoFeedAdsRequest;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libnews.presenter.VideoListPresenter;
import com.lordarex.libnews.request.video.DongFangParams;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.video.DongFangVideoList;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.response.video.Kan360VideoList;
import com.lordarex.libnews.response.video.XiguaVideoList;
import com.lordarex.libnews.videosource.DongFangVideoListRequest;
import com.lordarex.libnews.videosource.Kan360VideoListRequest;
import com.lordarex.libnews.videosource.XiguaVideoListRequest;

/**
 * Picks the video source from the configured video type: 1 uses Kan360, 2 Xigua and 3 DongFang.
 * Any other value sends no request and leaves the view untouched.
 */
public class HbVideoListPresenter extends VideoListPresenter{

    public VideoFeedAdsRequest adsLoader;

    @Override
    public void getVideosListDataRequest(RPVideoChannel videoChannel, int pageNo, int pno, String timestamp) {

        if (videoChannel == null) {
            return;
        }

        if (MartianConfigSingleton.getInstance().getVideoType() == 1) {
            Kan360VideoListRequest videoListRequest = new Kan360VideoListRequest() {

                @Override
                public void onDataReceived(Kan360VideoList result) {
                    handleVideoList(result);
                }

                @Override
                public void onResultError(ErrorResult error) {
                    mView.showErrorTip(error.getMessage());
                }

                // A response without videos is passed on too, so the view ends its refresh or
                // load-more.
                public void handleVideoList(Kan360VideoList videos) {
                    mView.stopLoading();
                    mView.returnVideosListData(videos);
                }

                @Override
                protected void showLoading(boolean isShow) {

                    if (isShow) {
                        // When isShow is false nothing happens here; the result handlers call
                        // stopLoading themselves.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                }

            };

            // Kan360 takes only the channel and page; pno and timestamp go unused on this path.
            videoListRequest.getParams().setVideoChannel(videoChannel);
            videoListRequest.getParams().setPage(pageNo);

            videoListRequest.executeParallel();
        } else if (MartianConfigSingleton.getInstance().getVideoType() == 2) {
            //西瓜视频源
            XiguaVideoListRequest videoListRequest = new XiguaVideoListRequest() {

                @Override
                public void onDataReceived(XiguaVideoList videos) {
                    // Loading stops before the null check, so an empty response still ends the
                    // spinner. Unlike the Kan360 path, nothing is then passed to the view.
                    mView.stopLoading();
                    if (videos != null && videos.getData() != null) {
                        mView.returnVideosListData(videos.toKan360VideoList());
                    }
                }

                @Override
                public void onResultError(ErrorResult error) {
                    mView.showErrorTip(error.getMessage());
                }

                @Override
                protected void showLoading(boolean isShow) {
                    if (isShow) {
                        mView.showLoading(mContext.getString(R.string.loading));
                    }
                }
            };

            // Xigua identifies the channel by its URL alone; none of the paging arguments are
            // sent.
            videoListRequest.getParams().setTag(videoChannel.getChannelUrl());
            videoListRequest.executeParallel();
        } else if (MartianConfigSingleton.getInstance().getVideoType() == 3) {
            //东方视频源
            DongFangVideoListRequest videoListRequest = new DongFangVideoListRequest() {

                @Override
                public void onDataReceived(DongFangVideoList result) {
                    showVideoList(result);
                }

                @Override
                public void onResultError(ErrorResult error) {
                    mView.showErrorTip(error.getMessage());
                }

                public void showVideoList(DongFangVideoList videos) {
                    // Same rule as the Xigua path: stop loading first, then skip the view when
                    // data is missing.
                    mView.stopLoading();
                    if (videos == null || videos.getData() == null) {
                        return;
                    }
                    Kan360VideoList videoList = videos.toKan360VideoList();
                    mView.returnVideosListData(videoList);
                }

                @Override
                protected void showLoading(boolean isShow) {

                    if (isShow) {
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                }

            };

            // DongFang is the only source that uses all four arguments, with pageNo, pno and
            // timestamp all going into its params.
            videoListRequest.getParams().setType(videoChannel.getChannelUrl());
            videoListRequest.getParams().setPgnum(pageNo);
            videoListRequest.getParams().setIdx(pno);
            videoListRequest.getParams().setStartkey(timestamp);
            // Read history is the stored preference string keyed by the channel URL, so each
            // channel sends its own history.
            videoListRequest.getParams().setReadhistory(MartianConfigSingleton.getInstance().getPrefString(videoChannel.getChannelUrl()));
            videoListRequest.executeParallel();
        }
    }

    @Override
    public void getAdsListDataRequest(int pageNo, boolean pullToRefresh) {
        if (adsLoader == null) {
            // mContext must be an Activity, or this cast throws.
            adsLoader = new VideoFeedAdsRequest((Activity)mContext);
            adsLoader.setListener(new AdsCallback() {
                @Override
                public void deliverResult(AppTaskList adsList, Object o) {
                    // Empty or missing ad lists are dropped without telling the view.
                    if (adsList == null || adsList.getApps() == null || adsList.getApps().size() <= 0) {
                        return;
                    }
                    handleAdsList(adsList);
                }
            });
            // Set only when the loader is first built: 3 here, against 2 for news ads.
            adsLoader.setAdCount2(3);
        }
        adsLoader.requestAds();
    }

    protected void handleAdsList(AppTaskList adsList) {
        Kan360VideoList adsVideoList = new Kan360VideoList();
        for (AppTask task : adsList.getApps()) {
            // Each ad becomes one entry in a fresh list, so the list handed to the view holds ads
            // only.
            adsVideoList.addVideo(toVideoItem(task));
        }
        mView.returnAdsListData(adsVideoList);
    }

    @Override
    protected Kan360Video toVideoItem(AppTask task) {
        Kan360Video item = super.toVideoItem(task);
        if (item == null) {
            return null;
        }

        // A Toutiao feed ad gets a fixed label as its id. The custom-view kind instead gets
        // CUSTOM_VIEW_AD as its id, its icon URL as source icon and its prebuilt view.
        if (task.origin instanceof TTFeedAd) {
            item.setId("头条广告");
            if (ToutiaoAdTypes.CUSTOM_VIEW_AD.equalsIgnoreCase(task.appType)) {
                item.setFromicon(task.iconUrl);
                item.setCustomView(task.customView);
                item.setId(ToutiaoAdTypes.CUSTOM_VIEW_AD);
            }
        }
        return item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsLoader != null) {
            // Detached when the presenter is destroyed, so late results reach no view.
            adsLoader.setListener(new AdsCallback() {
                @Override
                public void deliverResult(AppTaskList adsList, Object o) {
                }
            });
            // Clearing the field lets a later ad request build a new loader with a live callback.
            adsLoader = null;
        }
    }
}
