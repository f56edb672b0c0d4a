/*
 * Drives a news list view: it loads article pages through one of two request types, loads ad tasks
 * and turns each visible one into a news item, and scrolls the view to the top when a
 * NEWS_LIST_TO_TOP event arrives. Request callbacks write straight to mView through showLoading,
 * returnNewsListData, stopLoading and showErrorTip. Ad requests are retried at most once through
 * onAdsRequestFailed.
 */
package com.lordarex.libnews.presenter;

import android.text.TextUtils;

import com.elrolor.libsupport.Hashes;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.loader.NonEmptyAppTaskListFetcher;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.request2.NewsItemsRequest;
import com.lordarex.libnews.request2.NewsPushItemsRequest;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.response.RPNewsItemList;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class NewsListPresenter extends NewsListContract.Presenter {

  @Override
  public void onStart() {
    super.onStart();
    // Registered in onStart so that every delivered NEWS_LIST_TO_TOP event scrolls the view; the
    // message payload is ignored.
    mRxManage.on("NEWS_LIST_TO_TOP", new Action1<Object>() {
      @Override
      public void call(Object message) {
        mView.scrolltoTop();
      }
    });
  }

  @Override
  public void getNewsListDataRequest(int channelCode, int index, int version, long preItemId) {
    // A version of -1 selects the push-item request, which sends only the page and an optional
    // uid. Any other version goes to the channel request, which sends version as the seed and
    // channelCode as the channel id.
    if (version != -1) {
      NewsItemsRequest newlistRequest = new NewsItemsRequest() {

        @Override
        public void onDataReceived(RPNewsItemList data) {
          if(data == null || data.getNewsItems() == null){
            return;
          }
          mView.returnNewsListData(data.getNewsItems());
          // stopLoading runs only after items are delivered; null data is dropped earlier and
          // showLoading reacts only to true.
          mView.stopLoading();
        }

        @Override
        public void onResultError(ErrorResult error) {
          mView.showErrorTip(error.toString());
        }

        @Override
        protected void showLoading(boolean show) {
          if(show) mView.showLoading("请稍候...");
        }
      };
      // -1 means there is no previous item, so no uid is sent.
      if(preItemId != -1){
        newlistRequest.getParams().setUid(preItemId);
      }
      newlistRequest.getParams().setChannelId(channelCode);
      newlistRequest.getParams().setSeed(version);
      newlistRequest.getParams().setPage(index);
      newlistRequest.executeParallel();
    } else {
      NewsPushItemsRequest news = new NewsPushItemsRequest() {

        @Override
        public void onDataReceived(RPNewsItemList data) {
          if(data == null || data.getNewsItems() == null){
            return;
          }
          mView.returnNewsListData(data.getNewsItems());
          mView.stopLoading();
        }

        @Override
        public void onResultError(ErrorResult error) {
          mView.showErrorTip(error.toString());
        }

        @Override
        protected void showLoading(boolean show) {
          if(show) mView.showLoading("请稍候...");
        }
      };
      if(preItemId != -1){
        news.getParams().setUid(preItemId);
      }
      news.getParams().setPage(index);
      news.executeParallel();
    }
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

        List<RPNewsItem> newsItems = new ArrayList<RPNewsItem>();
        for(AppTask task : result.getApps()){
          // Tasks with visibility 0 are skipped, so the list handed to the view can be empty even
          // when the response was not.
          if(task.visibility == 0){
            continue;
          }
          RPNewsItem newsItem = toNewsItem(task);
          newsItems.add(newsItem);
        }
        mView.returnNewsAdsList(newsItems);
      }

      // channelId is never sent to the endpoint; it only travels into the retry call, where
      // canRetry decides whether a second fetch happens.
      @Override
      public void onResultError(ErrorResult error) {
        // Retry once if allowed.
        onAdsRequestFailed(channelId, canRetry);
      }
    };
    // The test-environment flag picks the host, and the running application's package name picks
    // between a package-specific and a general feed ad list, giving four possible URLs.
    if (ImageLoader.isTestEnv) {
      // The "com.lordarex.ttbook" package uses a separate ad list endpoint in both test and live
      // environments.
      if(ImageLoader.getAppContext().getPackageName().equals("com.lordarex.ttbook")){
        aFetcher.execute("http://203.0.113.1/testredpaper/dv/get_mibook_feed_ads_list.do");
      }else {
        aFetcher.execute("http://203.0.113.1/testredpaper/dv/get_feed_ads_list.do");
      }
    } else {
      if(ImageLoader.getAppContext().getPackageName().equals("com.lordarex.ttbook")){
        aFetcher.execute("https://api.example/redpaper/dv/get_mibook_feed_ads_list.do");
      }else{
        aFetcher.execute("https://api.example/redpaper/dv/get_feed_ads_list.do");
      }
    }
  }

  /**
   * Receives the channel id as count and canRetry as isAuto. Example: getAdsListDataRequest(5,
   * true) fails and calls getAdsListDataRequest(5, false); if that fails too, isAuto is false and
   * nothing more happens.
   */
  @Override
  public void onAdsRequestFailed(int count, boolean isAuto) {
    if(isAuto) {
      getAdsListDataRequest(count, false);
    }
  }

  /**
   * Maps an ad task to a news item marked as an ad; it also writes back to the task, replacing a
   * null title or null homepageUrl with an empty string.
   */
  protected RPNewsItem toNewsItem(AppTask task){
    RPNewsItem newsItem = new RPNewsItem();
    // Ad items get a fixed post time of -1000 instead of a real timestamp.
    newsItem.setPostTime(-1000L);
    newsItem.setSummary("广告");
    if(!TextUtils.isEmpty(task.title)){
      newsItem.setAuthor(task.title);
    }else{
      newsItem.setAuthor("刚刚");
    }
    newsItem.setContentUrl(task.homepageUrl);
    newsItem.setOrigin(task.origin);
    // The image comes from the first available of three sources: the poster list (poster layout),
    // then a single posterUrl wrapped in a one-element list (poster layout), then the icon URL
    // (non-poster layout).
    if(task.posterUrls != null && !task.posterUrls.isEmpty()){
      newsItem.setImageUrls(task.posterUrls);
      newsItem.setPostImageUrls(task.posterUrls);
      newsItem.setPosterView(true);
    }else{
      if(!StringUtils.isEmpty(task.posterUrl)){
        newsItem.addImageUrl(task.posterUrl);
        newsItem.setPosterView(true);
        List<String> list = new ArrayList<>();
        list.add(task.posterUrl);
        newsItem.setPostImageUrls(list);
      }else{
        newsItem.addImageUrl(task.iconUrl);
        newsItem.setPosterView(false);
        List<String> list = new ArrayList<>();
        list.add(task.iconUrl);
        newsItem.setPostImageUrls(list);
      }

    }
    if(task.title == null){
      task.title = "";
    }
    // When desc is non-empty and differs from the title, poster items show desc alone and icon
    // items stack title and desc. For title "Game" and desc "Play now", that gives "Play now" or
    // "Game\nPlay now". Otherwise the title alone is used.
    if(!task.title.equals(task.desc) && !TextUtils.isEmpty(task.desc)) {
      if(newsItem.isPosterView()) {
        newsItem.setTitle(task.desc);
      }else{
        newsItem.setTitle(task.title + "\n" + task.desc);
      }
    }else{
      newsItem.setTitle(task.title);
    }
    newsItem.setNewsId(task.id);
    if(task.title == null){
      task.title = "";
    }
    // tkey and ukey are Hashes.encode results over the title and homepage URL bytes in the
    // platform default charset.
    newsItem.setTkey(Hashes.encode(task.title.getBytes()));
    if(task.homepageUrl == null){
      task.homepageUrl = "";
    }
    newsItem.setUkey(Hashes.encode(task.homepageUrl.getBytes()));
    newsItem.getExtra().put("packageName", task.packageName);
    newsItem.getExtra().put("name", task.name);
    newsItem.getExtra().put("downloadUrl", task.downloadUrl);
    newsItem.setDownloadDirectly(task.downloadDirectly);
    newsItem.setDownloadHint(task.downloadHint);
    newsItem.setExposeReportUrls(task.exposeReportUrls);
    newsItem.setClickReportUrls(task.clickReportUrls);
    newsItem.setDownloadStartedReportUrls(task.downloadStartedReportUrls);
    newsItem.setDownloadFinishedReportUrls(task.downloadFinishedReportUrls);
    newsItem.setInstallStartedReportUrls(task.installStartedReportUrls);
    newsItem.setInstallFinishedReportUrls(task.installFinishedReportUrls);
    newsItem.setOpenDplinkReportUrls(task.openDplinkReportUrls);
    newsItem.setDplink(task.dplink);
    newsItem.setAds(true);
    // customView is set only when present, leaving the item's own default otherwise.
    if(task.customView != null){
      newsItem.setCustomView(task.customView);
    }
    return newsItem;
  }
}
