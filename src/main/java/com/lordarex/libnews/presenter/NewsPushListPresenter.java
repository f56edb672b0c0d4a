/*
 * Drives a news list view from the push-item feed only: getNewsListDataRequest ignores channelCode
 * and version and sends just the page and an optional uid. Ads load from the same app-task
 * endpoints as the channel list presenter, and each visible task is mapped by this class's own
 * toNewsItem. A failed ad fetch is retried once through onAdsRequestFailed, and NEWS_LIST_TO_TOP
 * events scroll the view to the top.
 */
package com.lordarex.libnews.presenter;

import android.text.TextUtils;

import com.elrolor.libsupport.Hashes;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.loader.NonEmptyAppTaskListFetcher;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.request2.NewsPushItemsRequest;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.response.RPNewsItemList;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class NewsPushListPresenter extends NewsListContract.Presenter {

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
  public void getNewsListDataRequest(int channelCode, int index, int version, long preItemId) {
    NewsPushItemsRequest news = new NewsPushItemsRequest() {

      @Override
      public void onDataReceived(RPNewsItemList data) {
        // Null data or a null list is ignored; stopLoading runs only after items are delivered,
        // since showLoading reacts only to true.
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
    // -1 means there is no previous item, so no uid is sent.
    if(preItemId != -1){
      news.getParams().setUid(preItemId);
    }
    news.getParams().setPage(index);
    news.executeParallel();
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
          // Tasks with visibility 0 are dropped, so the resulting list may be empty.
          if(task.visibility == 0){
            continue;
          }
          RPNewsItem newsItem = toNewsItem(task);
          newsItems.add(newsItem);
        }
        mView.returnNewsAdsList(newsItems);
      }

      @Override
      public void onResultError(ErrorResult error) {
        // Retry once if allowed.
        onAdsRequestFailed(channelId, canRetry);
      }
    };
    // The test flag picks the host, and the application's package name picks the package-specific
    // or general ad list.
    if (ImageLoader.isTestEnv) {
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
   * Re-requests once with canRetry false when isAuto is true, so a failed retry stops there.
   */
  @Override
  public void onAdsRequestFailed(int count, boolean isAuto) {
    if(isAuto) {
      getAdsListDataRequest(count, false);
    }
  }

  /**
   * Builds a news item marked as an ad. Unlike the channel list mapping, it uses desc as the
   * summary, a fixed ad author and the current time as the post time. It has no single-posterUrl
   * fallback and sets no origin or custom view. It also replaces a null title or null homepageUrl
   * on the task itself with an empty string.
   */
  public RPNewsItem toNewsItem(AppTask task){
    RPNewsItem newsItem = new RPNewsItem();
    newsItem.setSummary(task.desc);
    newsItem.setAuthor("广告");
    newsItem.setContentUrl(task.homepageUrl);
    // Only a non-empty poster list gives a poster layout; otherwise the icon URL is the single
    // image.
    if(task.posterUrls != null && !task.posterUrls.isEmpty()){
      newsItem.setImageUrls(task.posterUrls);
      newsItem.setPosterView(true);
    }else{
      newsItem.addImageUrl(task.iconUrl);
      newsItem.setPosterView(false);
    }
    if(task.title == null){
      task.title = "";
    }
    // With a non-empty desc that differs from the title, poster items join the two with " - " and
    // icon items with a newline. For title "Game" and desc "Play now", that gives "Game - Play
    // now" or "Game\nPlay now".
    if(!task.title.equals(task.desc) && !TextUtils.isEmpty(task.desc)) {
      if(newsItem.isPosterView()) {
        newsItem.setTitle(task.title + " - " + task.desc);
      }else{
        newsItem.setTitle(task.title + "\n" + task.desc);
      }
    }else{
      newsItem.setTitle(task.title);
    }
    newsItem.setNewsId(task.id);
    newsItem.setPostTime(System.currentTimeMillis());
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
    return newsItem;
  }
}
