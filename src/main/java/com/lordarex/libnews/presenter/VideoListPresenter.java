/*
 * Drives a video list view: it requests pages of videos for a channel and fetches ad tasks from a
 * video-ad endpoint chosen by the test-environment flag. Each visible ad task is mapped into a
 * video entry, and the view scrolls to the top on NEWS_LIST_TO_TOP. A failed ad fetch is retried
 * once through onAdsRequestFailed.
 */
package com.lordarex.libnews.presenter;

import android.text.TextUtils;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.loader.NonEmptyAppTaskListFetcher;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.R;
import com.lordarex.libnews.contract.VideosListContract;
import com.lordarex.libnews.videosource.Kan360VideoListRequest;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.response.video.Kan360VideoList;

import rx.functions.Action1;

public class VideoListPresenter extends VideosListContract.Presenter {

  @Override
  public void onStart() {
    super.onStart();
    mRxManage.on("NEWS_LIST_TO_TOP", new Action1<Object>() {
      @Override
      public void call(Object message) {
        mView.scrolltoTop();
      }
    });
  }

  @Override
  public void getVideosListDataRequest(RPVideoChannel videoChannel, int index, int version, String preItemId) {
    // A null channel makes the call a no-op: no request is sent and the view is not touched.
    if (videoChannel == null) {
      return;
    }
    Kan360VideoListRequest videoListRequest = new Kan360VideoListRequest() {

      @Override
      public void onDataReceived(Kan360VideoList data) {
        // Loading stops before the null check, so the indicator is cleared even when the response
        // carries no results.
        mView.stopLoading();
        if (data == null || data.getRes() == null) {
          return;
        }
        mView.returnVideosListData(data);
      }

      @Override
      public void onResultError(ErrorResult error) {
        mView.showErrorTip(error.toString());
      }

      @Override
      protected void showLoading(boolean show) {
        if (show)
          mView.showLoading(mContext.getString(R.string.loading));
      }
    };
    videoListRequest.getParams().setVideoChannel(videoChannel);
    videoListRequest.getParams().setPage(index);
    videoListRequest.executeParallel();
  }

  @Override
  public void getAdsListDataRequest(int channelId, boolean canRetry) {
    NonEmptyAppTaskListFetcher aFetcher = new NonEmptyAppTaskListFetcher() {

      @Override
      protected void showLoading(boolean show) {
        // ignore show loading
      }

      @Override
      public void onDataReceived(AppTaskList result) {
        if (result == null || result.getApps() == null || result.getApps().isEmpty()) {
          // nothing to do now
          return;
        }
        Kan360VideoList videos = new Kan360VideoList();
        for(AppTask task : result.getApps()){
          // Tasks with visibility 0 are skipped, so the view may receive an empty video list.
          if(task.visibility == 0){
            continue;
          }
          Kan360Video video = toVideoItem(task);
          videos.addVideo(video);
        }

        mView.returnAdsListData(videos);
      }

      @Override
      public void onResultError(ErrorResult error) {
        // Retry once if allowed.
        onAdsRequestFailed(channelId, canRetry);
      }
    };
    // Unlike the news presenters, the endpoint depends only on the test flag, not on the package
    // name.
    if (ImageLoader.isTestEnv) {
      aFetcher.execute("http://203.0.113.1/testredpaper/dv/v3/get_video_feed_ads_list.do");
    } else {
      aFetcher.execute("https://api.example/redpaper/dv/v3/get_video_feed_ads_list.do");
    }
  }

  /**
   * Re-requests once with canRetry false when isAuto is true.
   */
  @Override
  public void onAdsRequestFailed(int count, boolean isAuto) {
    if(isAuto) {
      getAdsListDataRequest(count, false);
    }
  }

  /**
   * Maps an ad task to a video entry; it also replaces a null title on the task with an empty
   * string.
   */
  protected Kan360Video toVideoItem(AppTask task) {
    Kan360Video video = new Kan360Video();
    if (task.title == null) {
      task.title = "";
    }
    video.setOrigin(task.origin);
    // The cover image is the first poster URL, else the single posterUrl, else the icon URL.
    if(task.posterUrls != null && !task.posterUrls.isEmpty()){
      video.setI(task.posterUrls.get(0));
      video.setRpIconUrl(task.posterUrls.get(0));
    }else{
      if(!StringUtils.isEmpty(task.posterUrl)){
        video.setI(task.posterUrl);
        video.setRpIconUrl(task.posterUrl);
      }else{
        video.setI(task.iconUrl);
        video.setRpIconUrl(task.iconUrl);
      }
    }
    // F holds the title when it is non-empty, and T prefers desc, then title, then a fixed
    // fallback text. Example: title "Game" with an empty desc gives F and T both "Game", while an
    // empty title and desc leave F unset and T set to the fallback.
    String title = task.title;
    if(!TextUtils.isEmpty(title)) {
      video.setF(title);
    }
    if(!StringUtils.isEmpty(task.desc)){
      title = task.desc;
    }
    if(!StringUtils.isEmpty(title)){
      video.setT(title);
    }else{
      video.setT("精选视频推荐");
    }
    video.setId("广告");
    video.setRpIconUrl(task.iconUrl);
    video.setRPAds(true);
    video.setDownloadDirectly(task.downloadDirectly);
    // An attached video turns the entry into a playable video ad with its file, duration and play
    // trackers, and clears the RP ad flag. Otherwise the homepage URL becomes the video URL.
    if(task.video != null){
      video.setVideoFileUrl(task.video.getUrl());
      video.setDuration(task.video.getDuration());
      video.setPlayStartTrackers(task.video.getPlayStartTrackers());
      video.setPlayEndTrackers(task.video.getPlayEndTrackers());
      video.setRPAds(false);
      video.setVideoAds(true);
    }else {
      video.setVideoUrl(task.homepageUrl);
    }
    video.getExData().put("packageName", task.packageName);
    video.getExData().put("name", task.name);
    video.getExData().put("downloadUrl", task.downloadUrl);
    video.setDownloadDirectly(task.downloadDirectly);
    video.setExposeReportUrls(task.exposeReportUrls);
    video.setClickReportUrls(task.clickReportUrls);
    video.setDownloadStartedReportUrls(task.downloadStartedReportUrls);
    video.setDownloadFinishedReportUrls(task.downloadFinishedReportUrls);
    video.setInstallStartedReportUrls(task.installStartedReportUrls);
    video.setInstallFinishedReportUrls(task.installFinishedReportUrls);
    video.setOpenDplinkReportUrls(task.openDplinkReportUrls);
    video.setDplink(task.dplink);
    if(task.customView != null){
      video.setCustomView(task.customView);
    }
    return video;
  }
}
