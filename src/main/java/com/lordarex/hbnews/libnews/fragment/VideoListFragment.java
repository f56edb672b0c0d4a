/*
 * Shows one channel's video list with pull-to-refresh and load-more paging, and mixes ad items
 * into it. The channel fields come from the arguments set in newInstance. initView builds the
 * adapter and sends the first request through the presenter, whose replies arrive in
 * returnVideosListData and returnAdsListData. Ads are requested only after the parent posts this
 * fragment's position on VIDEO_CHANNEL_TAB_SELECTED, and from then on again after each page of
 * videos. The refresh flag on the adapter's page bean tells each reply and loading callback
 * whether it belongs to a refresh or a load-more.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.ViewWrapper;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.libnews.HbVideoListPresenter;
import com.lordarex.hbnews.libnews.activity.MartianVideoWebViewActivity;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libnews.adapter.NewsVideoAdapter;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.contract.VideosListContract;
import com.lordarex.libnews.fragment.BaseMartianFragment;
import com.lordarex.libnews.listener.OnRefreshListener;
import com.lordarex.libnews.listener.OnVideoItemListener;
import com.lordarex.libnews.listener.OnViewClickListener;
import com.lordarex.libnews.model.VideosListModel;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.response.video.Kan360VideoList;
import com.lordarex.libnews.ui.IRecyclerView;
import com.lordarex.libnews.util.TypeUtil;
import com.lordarex.libnews.widget.LoadMoreFooterView;
import com.lordarex.libnews.widget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoListFragment extends BaseMartianFragment<HbVideoListPresenter, VideosListModel>
    implements VideosListContract.View, OnViewClickListener, OnRefreshListener {
  private IRecyclerView recyclerView;
  private LoadingTip loadingTip;
  private NewsVideoAdapter adapter;
  private int channelId = 0;
  private String channelUrl;
  private String channelName;
  private String ajaxUrl;
  private RPVideoChannel channel;
  /**
   * This tab's index, matched against VIDEO_CHANNEL_TAB_SELECTED posts.
   */
  private int channelPosition = 0;
  /**
   * Counts pages received since the last refresh and is reset to 0 on refresh. It is sent as the
   * page number by sources other than type 3, and it drives the ad spacing.
   */
  private int pageIndex = 0;
  /**
   * Starts at 1 and grows with each non-empty reply. Refresh never resets it, and type 3 sources
   * send it as the page number.
   */
  private int nextPage = 1;
  /**
   * Items received so far, sent with each request. A refresh resets it only for type 3 sources.
   */
  private int loadedCount = 0;
  /**
   * Key from the last reply, passed back with the next request.
   */
  private String startKey = "";
  private Long uid = -1l;

  /**
   * Set once this tab is announced as selected. From then on every page reply requests ads again.
   */
  private boolean adsRequested = false;
  /**
   * Custom views taken from ad items, kept so onDestroy can destroy them.
   */
  private List<ViewWrapper> customViews = new ArrayList<>();

  /**
   * channel must be non-null; its fields are stored under the keys that initView reads back.
   */
  public static VideoListFragment newInstance(int position, RPVideoChannel channel) {
    VideoListFragment fragment = new VideoListFragment();
    Bundle args = new Bundle();

    args.putInt("CHANNEL_ID", channel.getChannelId());
    args.putString("CHANNEL_NAME", channel.getChannelName());
    args.putString("CHANNEL_URL", channel.getChannelUrl());
    args.putString("AJAX_URL", channel.getAjaxUrl());
    args.putInt("CHANNEL_POSITION", position);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.martian_fragment_news;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), container, false);
    recyclerView = (IRecyclerView) rootView.findViewById(R.id.irc);
    loadingTip = (LoadingTip) rootView.findViewById(R.id.loadedTip);

    registerEvents();

    // bindViewModel uses presenter without a null check, and initView sends the first request
    // through it, so both calls follow this step.
    presenter = (HbVideoListPresenter) TypeUtil.getInstance(this, 0);
    model = TypeUtil.getInstance(this, 1);
    if (presenter != null) {
      presenter.mContext = getActivity();
    }

    if (MartianConfigSingleton.getInstance().isLoggedIn()) {
      uid = MartianConfigSingleton.getInstance().rpAuthManager.getUser().getUid();
    }

    bindViewModel();
    initView();
    return rootView;

  }

  public void registerEvents(){
    rxManager = new RxManager();
    rxManager.on(MessageConstants.VIDEO_CHANNEL_TAB_SELECTED, new Action1<Integer>() {
      @Override
      public void call(Integer data) {
        // Only a post naming this tab triggers ads, and only the first time.
        if (data != null && data.intValue() == channelPosition && !adsRequested) {
          adsRequested = true;
          requestAds();
        }
      }
    });

    rxManager.on(MessageConstants.LIST_TO_TOP, new Action1<Integer>() {
      @Override
      public void call(Integer data) {
        if (data != null && data.intValue() == MessageConstants.MODE_TWO) {
         scrolltoTop();
        }
      }
    });
  }

  private void requestAds() {
    if (presenter != null) {
      presenter.getAdsListDataRequest(channelId, true);
    }
  }

  public void bindViewModel() {
    presenter.setVM(this, model);
  }

  protected void initView() {
    Bundle args = getArguments();
    if (args != null) {
      channelId = args.getInt("CHANNEL_ID");
      channelUrl = args.getString("CHANNEL_URL");
      channelName = args.getString("CHANNEL_NAME");
      ajaxUrl = args.getString("AJAX_URL");
      channelPosition = args.getInt("CHANNEL_POSITION");
    }
    // If the arguments were missing, the channel is built from the fields' default values.
    channel = new RPVideoChannel(channelId, channelName, channelUrl, ajaxUrl);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new NewsVideoAdapter(getContext(), new OnVideoItemListener() {
      @Override
      public void onVideoClick(View view, Kan360Video video) {
        if (video == null) {
          return;
        }
        // app ad click
        if (video.isRPAds() && video.getOrigin() != null && presenter != null
            && presenter.adsLoader != null) {
          presenter.adsLoader.onAdClick(getHostActivity(), toAppTask(video), view);
          return;
        }
        // When AppTaskHelper takes the item (returns true) nothing else happens. Otherwise a type
        // 3 source records the video id under the channel URL before the player page opens.
        if (AppTaskHelper.startAppTask(getHostActivity(), video, new DownloadStateListener() {
          @Override
          public void onDownloadStart(AppTask task) {

          }

          @Override
          public void onDownloadProgress(AppTask task) {
            getHostActivity().showMsg("开始下载 " + task.name);
          }

          @Override
          public void onDownloadComplete(AppTask task) {

          }

          @Override
          public void onDownloadFailed(AppTask task) {

          }
        })) {
          return;
        }
        if (isDongfangSource()) {
          MartianConfigSingleton.getInstance().saveVideoId(channel.getChannelUrl(), video.getId());
        }
        MartianVideoWebViewActivity.launch(getHostActivity(), video, true);
      }

      @Override
      public void onVideoExposed(View view, Kan360Video video) {
        // A shown row reports the item as exposed to the ads loader.
        if (presenter != null && presenter.adsLoader != null) {
          presenter.adsLoader.onAdExposed(toAppTask(video), view);
        }
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setOnRefreshListener(this);
    recyclerView.setOnLoadMoreListener(this);
    recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override
      public void onChildViewAttachedToWindow(View view) {
      }

      @Override
      public void onChildViewDetachedFromWindow(View view) {

      }
    });

    // Only an empty adapter triggers the first load, with the counters reset. Type 3 sends
    // nextPage (1) and the other sources send pageIndex (0).
    if (adapter.size() <= 0) {
      pageIndex = 0;
      nextPage = 1;
      loadedCount = 0;
      if (isDongfangSource()) {
        presenter.getVideosListDataRequest(channel, nextPage, loadedCount, startKey);
      } else {
        presenter.getVideosListDataRequest(channel, pageIndex, loadedCount, startKey);
      }
    }

  }

  @Override
  public void onViewClick(View view) {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    // Marks the coming reply as a load-more, so its items are appended instead of replacing the
    // list.
    adapter.getPageBean().setRefresh(false);
    recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
    if (isDongfangSource()) {
      presenter.getVideosListDataRequest(channel, nextPage, loadedCount, startKey);
    } else {
      presenter.getVideosListDataRequest(channel, pageIndex, loadedCount, startKey);
    }
  }

  @Override
  public void onRefresh() {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    adapter.getPageBean().setRefresh(true);
    recyclerView.setRefreshing(true);
    // Type 3 resets the item count and sends the negated nextPage, leaving nextPage itself
    // unchanged. Other sources reset only pageIndex.
    if (isDongfangSource()) {
      loadedCount = 0;
      pageIndex = 0;
      presenter.getVideosListDataRequest(channel, -nextPage, loadedCount, startKey);
    } else {
      pageIndex = 0;
      presenter.getVideosListDataRequest(channel, pageIndex, loadedCount, startKey);
    }
  }

  private boolean isDongfangSource() {
    return MartianConfigSingleton.getInstance().getVideoType() == 3;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the ad views collected in returnAdsListData.
    for (ViewWrapper wrapper : customViews) {
      wrapper.destroy();
    }
  }

  @Override
  public void returnVideosListData(Kan360VideoList videoList) {
    // A null, missing or empty result leaves every counter unchanged.
    if (videoList == null || videoList.getRes() == null || videoList.getRes().size() <= 0) {
      // an empty page after the last one: the footer tells the list has ended
      if (!adapter.getPageBean().isRefresh()) {
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
      } else {
        recyclerView.setRefreshing(false);
      }
      return;
    }
    // Both counters advance on each non-empty page, so after a refresh pageIndex goes 0, 1, 2
    // while nextPage keeps climbing.
    ++pageIndex;
    ++nextPage;
    this.loadedCount += videoList.getRes().size();
    startKey = videoList.getStartKey();
    // A refresh replaces the items and stops the spinner; a load-more appends them and hides the
    // footer.
    if (adapter.getPageBean().isRefresh()) {
      recyclerView.setRefreshing(false);
      adapter.setAll(videoList.getRes());
    } else {
      if (videoList.getRes().size() > 0) {
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        adapter.addAll(videoList.getRes());
      } else {
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
      }
    }
    // Once ads are on, each new page fetches another batch of ads to mix in.
    if (adsRequested) {
      requestAds();
    }
  }

  @Override
  public void returnAdsListData(Kan360VideoList adsListData) {
    if (adsListData == null || adsListData.getRes() == null
        || adsListData.getRes().size() <= 0) {
      return;
    }
    List<Kan360Video> adsVideos = adsListData.getRes();
    for (Kan360Video ads: adsVideos){
      // Views are collected before any insertion, so onDestroy can release them whatever happens
      // to the items later.
      if (ads.getCustomView() != null) {
        customViews.add(ads.getCustomView());
      }
    }
    List<Kan360Video> videos = adapter.getItems();
    int step = 0;
    if (pageIndex == 0) {
      // before the first page is counted, the step is the whole list
      step = videos.size();
    } else {
      // leave out the ads already inserted, two per earlier page
      step = (videos.size() - (pageIndex - 1) * 2) / pageIndex;
    }
    // When step (items per page) is larger than the ad count, ads are spaced gap = step / count
    // apart within the last step items; otherwise they are appended at the end. Example: 22 items
    // at pageIndex 2 give step (22 - 2) / 2 = 10, and two ads give gap 5, which puts them at 22 -
    // 9 = 13 and then 23 - 4 = 19.
    if (step > adsVideos.size()) {
      int gap = step / adsVideos.size();
      int counter = 0;
      for (Kan360Video ads: adsVideos) {
        // The position is taken from the current size, which grows after each insert, so each ad
        // lands gap + 1 slots after the previous one.
        videos.add(videos.size() - (step - 1 - counter * gap), ads);
        counter++;
      }
      adapter.notifyDataSetChanged();
    } else {
      adapter.addAll(adsVideos);
    }
  }

  /**
   * Copies the fields the ads loader needs; the title and the description both take the item's t
   * value.
   */
  public AppTask toAppTask(Kan360Video video) {
    AppTask task = new AppTask();
    task.desc = video.getT();
    task.title = video.getT();
    task.exposeReportUrls = video.getExposeReportUrls();
    task.clickReportUrls = video.getClickReportUrls();
    task.exposed = video.isExposed();
    task.origin = video.getOrigin();

    return task;
  }

  @Override
  public void scrolltoTop() {
    // With fewer than two pages loaded the list scrolls smoothly; longer lists jump straight to
    // the top.
    if (pageIndex < 2) {
      recyclerView.smoothScrollToPosition(0);
    } else {
      recyclerView.scrollToPosition(0);
    }
  }

  @Override
  public void showLoading(String msg) {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    // The full-screen loading tip shows only for a refresh of an empty list; a load-more relies on
    // the footer instead.
    if (!adapter.getPageBean().isRefresh() || adapter.size() > 0) {
        return;
    }
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
  }

  @Override
  public void stopLoading() {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
  }

  @Override
  public void showErrorTip(String msg) {
    if (getHostActivity() == null || getHostActivity().isFinishing()) {
      return;
    }
    // On refresh, an empty list gets the network error tip and the spinner stops. A load-more
    // failure shows an error footer instead.
    if (adapter.getPageBean().isRefresh()) {
      if (adapter.size() <= 0) {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadingTip.setTips(getResources().getString(R.string.net_error));
      }
      recyclerView.setRefreshing(false);
    } else {
      recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Redraws the rows when the fragment returns to the screen; adapter stays null until initView
    // has run.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the tab-selection and scroll-to-top subscriptions along with the view.
    if (rxManager != null){
      rxManager.clear();
    }
  }


}
