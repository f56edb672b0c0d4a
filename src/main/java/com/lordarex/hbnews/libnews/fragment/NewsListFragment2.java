/*
 * Shows one channel's news feed in a pull-to-refresh list and fills it page by page through the
 * presenter, with results coming back through the NewsListContract.View callbacks. A refresh puts
 * the adapter's page bean in refresh mode and restarts at page 0, so the response replaces the
 * rows. A load-more request keeps the current pageIndex and appends. After each news page a
 * pending ads request is sent, and the returned ad items are spliced into the last ten rows.
 * Separately, loadActivityBanner fetches activities, builds a looping header ViewPager that a
 * Handler advances every 3 seconds, and may pop up an activity dialog.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.longyun.juhe_sdk.model.natives.NativeAdModel;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.ViewWrapper;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.MartianNewsListPresenter;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libnews.adapter.NewsListAdapter;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.fragment.BaseMartianFragment;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.listener.OnRefreshListener;
import com.lordarex.libnews.listener.OnViewClickListener;
import com.lordarex.libnews.model.NewsListModel;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.IRecyclerView;
import com.lordarex.libnews.util.TypeUtil;
import com.lordarex.libnews.widget.LoadMoreFooterView;
import com.lordarex.libnews.widget.LoadingTip;
import com.lordarex.rpcard.api.ActivityListRequest;
import com.lordarex.rpcard.response.RPActivity;
import com.lordarex.rpcard.response.RPActivityList;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment2 extends BaseMartianFragment<MartianNewsListPresenter, NewsListModel> implements
        NewsListContract.View,
        OnViewClickListener, OnRefreshListener {

    private NewsListAdapter newsAdapter;
    private IRecyclerView recyclerView;

    // 下面是广告位置的
    private ViewPager bannerPager;
    /**
     * Holds one dot per distinct activity, not one per banner page; onPageSelected picks the dot
     * by position modulo the dot count.
     */
    private LinearLayout dotsLayout;
    /**
     * Page views for the banner adapter, created lazily and appended to in addActivityBanner.
     */
    private List<View> bannerViews;
    private RPActivityList activityList;
    private LoadingTip loadingTip;
    /**
     * Handed to NewsListAdapter as its initial item list and cleared before the adapter is built.
     */
    private List<RPNewsItem> newsItems = new ArrayList<>();
    /**
     * Read from the CHANNEL_ID argument; -1 when the fragment has no arguments.
     */
    private int channelId = -1;
    /**
     * Next page to request: reset to 0 on refresh, and incremented once for every non-null page
     * returned, including an empty last page.
     */
    private int pageIndex = 0;
    /**
     * Passed unchanged with every news request.
     */
    private int newsType = -1;
    /**
     * Logged-in user's id as read at view creation, or -1 when no one was logged in; sent with
     * every news request.
     */
    private Long uid = -1L;
    /**
     * Gates ad requests: returnNewsListData asks for ads after each page while it is true, and
     * retryAdsRequest acts only while it is false.
     */
    private boolean adsPending = true;
    /**
     * Custom ad views collected from ad items so that onDestroy can destroy each one.
     */
    private List<ViewWrapper> customViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        recyclerView = (IRecyclerView) view.findViewById(R.id.irc);
        loadingTip = (LoadingTip) view.findViewById(R.id.loadedTip);

        rxManager = new RxManager();
        presenter = TypeUtil.getInstance(this, 0);
        model = TypeUtil.getInstance(this, 1);
        if (presenter != null) {
            presenter.mContext = this.getActivity();
        }
        // The uid is read only here, so a later login doesn't change it for this fragment
        // instance.
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthInfo().getUid();
        }
        if (getArguments() != null) {
            // If arguments exist but lack CHANNEL_ID, Bundle.getInt returns 0 rather than the
            // field's -1.
            channelId = getArguments().getInt("CHANNEL_ID");
        }

        // Must run before setupRecycler, which sends the first request through the presenter;
        // channelId and uid must already be set for that request.
        attachViewModel();

        setupRecycler(inflater);
        return view;
    }

    /**
     * 关联实体
     */
    public void attachViewModel() {
        presenter.setVM(this, model);
    }

    /**
     * Builds the adapter around newsItems with click and exposure handling for news and ad rows,
     * wires refresh and load-more to this fragment, and requests page 0 when the adapter holds no
     * data.
     */
    protected void setupRecycler(final LayoutInflater inflater) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsItems.clear();
        newsAdapter = new NewsListAdapter(getMartianActivity(), newsItems, channelId, new OnNewsItemClickListener() {
            @Override
            public void onNewsItemExposed(View view, MartianActivity activity, RPNewsItem item, int position) {
                // Rows already marked exposed are skipped, so a report goes out only while the
                // item's flag is unset.
                if (item.isExposed()) {
                    return;
                }
                // Ads backed by an SDK object report display to that SDK, and ads whose origin is
                // of another type report nothing; plain items and ads without an origin send their
                // expose URLs.
                if (item.isAds() && item.getOrigin() != null) {
                    Object origin = item.getOrigin();
                    if (origin instanceof NativeAdModel) {
                        ((NativeAdModel) origin).onDisplay(view);
                    } else if (origin instanceof NativeADDataRef) {
                        ((NativeADDataRef) origin).onExposured(view);
                    }
                } else {
                    AdsHelper.reportUrls(item.getExposeReportUrls());
                }
            }

            @Override
            public void onNewsItemClick(final View view, MartianActivity activity, RPNewsItem item,
                                        boolean readBefore, int position) {
                // Clicks on SDK-backed ads go only to the SDK, and no download or detail page
                // follows.
                if (item.isAds() && item.getOrigin() != null) {
                    Object origin = item.getOrigin();
                    if (origin instanceof NativeAdModel) {
                        ((NativeAdModel) origin).onClick(view);
                        return;
                    } else if (origin instanceof NativeADDataRef) {
                        ((NativeADDataRef) origin).onClicked(view);
                        return;
                    }
                }

                // 下载文件
                if (AppTaskHelper.handleNewsAd(activity, item, new DownloadStateListener() {
                    @Override
                    public void onDownloadStart(AppTask task) {
                        getMartianActivity().showToast("开始下载 " + task.name);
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
                })) {
                    return;
                }

                // 打开新闻详情
                openNewsDetail(activity,  item.getContentUrl(), readBefore, item.getNewsId(), item.getUkey(), item.getTkey(), position);
            }
        });
        newsAdapter.disableAnimations();
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // The footer starts hidden; returnNewsListData and showErrorTip set it later.
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);

        // Only an empty adapter triggers the initial page-0 request.
        if (newsAdapter.getDataSize() <= 0) {
            pageIndex = 0;
            presenter.getNewsListDataRequest(channelId, pageIndex, newsType, uid);
        }
    }

    private void openNewsDetail(MartianActivity activity, String contentUrl, boolean readBefore, String newsId, String ukey, String tkey, int position) {
        MartianNewsWebViewActivity.launchWithUrl(activity, contentUrl, readBefore, newsId, ukey, tkey, position);
    }

    /**
     * Returns null while detached or when the host is not a MartianActivity; the view callbacks
     * below check this and isFinishing before touching views.
     */
    @Override
    public MartianActivity getMartianActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MartianActivity) {
            return (MartianActivity) activity;
        }
        return null;
    }

    @Override
    public void returnNewsListData(List<RPNewsItem> lists) {
        // A null list changes nothing, so pageIndex, the spinner and the footer stay as they were.
        if (lists != null) {
            pageIndex++;
            // In refresh mode the page replaces all rows and the spinner stops; otherwise a
            // non-empty page is appended and an empty one shows the end-of-list footer.
            if (newsAdapter.getPageBean().isRefresh()) {
                recyclerView.setRefreshing(false);
                newsAdapter.setAll(lists);
            } else if (lists.size() > 0) {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                newsAdapter.addAll(lists);
            } else {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
            }
            // Ads are requested after every page while adsPending stays true, so each page can
            // receive its own batch.
            if (adsPending) {
                presenter.getAdsListDataRequest(channelId, true);
            }
        }
    }

    @Override
    public void returnNewsAdsList(List<RPNewsItem> adsItems) {
        if (adsItems != null) {
            for (RPNewsItem item : adsItems) {
                // Custom ad views are kept for onDestroy whether or not the ads are placed.
                if (item.getCustomView() != null) {
                    customViews.add(item.getCustomView());
                }
            }

            List<RPNewsItem> newsLists = newsAdapter.getItems();
            // With fewer than ten rows the ads simply go to the end; the isEmpty test also keeps
            // the division below from dividing by zero.
            if (newsLists == null || newsLists.size() < 10 || adsItems.isEmpty()) {
                newsAdapter.addAll(adsItems);
                return;
            }
            // 总共10条新闻，插入广告
            int space = 10 / adsItems.size();
            int index = 0;
            for (RPNewsItem item : adsItems) {
                newsLists.add((newsLists.size() - (10 - 1 - index * space)), item);
                index++;
            }
            // The inserts went straight into the list from getItems, so the whole adapter is told
            // to redraw.
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrolltoTop() {
        // With up to two pages loaded the list scrolls smoothly to the top; with more it jumps
        // straight to row 0.
        if (pageIndex <= 2) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the visible rows each time the fragment starts again; the adapter is null only
        // before onCreateView.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // Refresh mode makes returnNewsListData replace the rows, and makes showErrorTip stop the
        // spinner instead of flagging the footer.
        newsAdapter.getPageBean().setRefresh(true);
        pageIndex = 0;
        recyclerView.setRefreshing(true);
        presenter.getNewsListDataRequest(channelId, pageIndex, newsType, uid);
    }

    @Override
    public void onViewClick(View view) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // Append mode: requests the page at the current pageIndex, which returnNewsListData
        // advanced after the previous page; the footer shows LOADING until a result or an error
        // changes it.
        newsAdapter.getPageBean().setRefresh(false);
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        presenter.getNewsListDataRequest(channelId, pageIndex, newsType, uid);
    }

    @Override
    public void showLoading(String title) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // The full-screen loading tip appears only for a refresh of an empty list; other loads
        // rely on the spinner or the footer.
        if (newsAdapter.getPageBean().isRefresh()) {
            if (newsAdapter.getDataSize() <= 0) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            }
        }
    }

    @Override
    public void stopLoading() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // The loading tip is cleared whichever mode the request was in.
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // A failed refresh stops the spinner and shows the network error tip only when no rows are
        // shown; a failed load-more marks the footer as ERROR.
        if (newsAdapter.getPageBean().isRefresh()) {
            if (newsAdapter.getDataSize() <= 0) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                loadingTip.setTips(getResources().getString(R.string.net_error));
            }
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.martian_fragment_news;
    }

    /**
     * 下载活动列表，作为banner放到recyclerview头部，并弹出活动对话框
     */
    public void loadActivityBanner(final LayoutInflater inflater) {
        // Errors are ignored, so a failed load leaves no banner and no dialog.
        new ActivityListRequest() {
            @Override
            public void onResultError(ErrorResult result) {

            }

            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object result) {
                handleActivityList((RPActivityList) result);
            }

            // Keeps the list in activityList, then builds the banner and checks for a dialog on
            // the UI thread.
            public void handleActivityList(final RPActivityList list) {
                activityList = list;
                getMartianActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addActivityBanner(list, inflater);
                        showActivityDialog(list);
                    }
                });
            }
        }.executeParallel();
    }

    public void showActivityDialog(RPActivityList list) {
        // Nothing is shown when no one is logged in or the list is empty.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        if (list == null || list.getActivityList() == null || list.getActivityList().size() == 0) {
            return;
        }
        // Shows at most one popup: the first activity that has a dialog image, has started, and
        // for whose id isActivityShown returns true.
        for (com.lordarex.rpcard.response.RPActivity activity : list.getActivityList()) {
            if (StringUtils.isEmpty(activity.getDialogImage())) {
                continue;
            }
            if (!activity.getStarted()) {
                continue;
            }
            if (!MartianConfigSingleton.getInstance().isActivityShown(activity.getActivityId() + "")) {
                continue;
            }
            showPushPopup(activity.getDialogImage());
            break;
        }
    }

    private void addActivityBanner(RPActivityList list, LayoutInflater inflater) {
        // createBannerItem gives null once the activity is gone or finishing; no banner is built then.
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        if (!(list == null || list.getActivityList() == null || list.getActivityList().size() == 0)) {
            if (bannerViews == null) {
                bannerViews = new ArrayList<>();
            }
            // Two activities become four pages (0,1,0,1), so the current page and its neighbours
            // on either side are distinct View objects, since a View can have only one parent.
            if (list.getActivityList().size() == 2) {
                // 只有两个活动时各重复一遍
                bannerViews.add(createBannerItem(list.getActivityList().get(0)));
                bannerViews.add(createBannerItem(list.getActivityList().get(1)));
                bannerViews.add(createBannerItem(list.getActivityList().get(0)));
                bannerViews.add(createBannerItem(list.getActivityList().get(1)));
            } else {
                for (com.lordarex.rpcard.response.RPActivity a : list.getActivityList()) {
                    bannerViews.add(createBannerItem(a));
                }
            }
            // The header is inflated without a parent, and its pager and dots replace any previous
            // ones held in the fields.
            View headerView = inflater.inflate(R.layout.martian_news_header_view, null);
            bannerPager = (ViewPager) headerView.findViewById(R.id.activity_viewpager);
            dotsLayout = (LinearLayout) headerView.findViewById(R.id.activity_dots);
            // Looping is on when there is more than one activity, which gives the adapter 1000
            // pages; a single activity gives a one-page pager that doesn't loop.
            bannerPager.setAdapter(new BannerPagerAdapter(bannerViews).setLooping(list.getActivityList().size() > 1));
            if (bannerPager.getAdapter().getCount() > 1) {
                // Dots are counted by activities, not pages; the pager then starts at 500,
                // mid-range, so it can be swiped both ways, and rotation begins.
                addDots(list.getActivityList().size());
                bannerPager.setCurrentItem(500, true);
                startAutoScroll();
            } else {
                bannerPager.setCurrentItem(0, false);
            }
            bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Selects the dot at position modulo the dot count. Example with two
                    // activities: page 501 shows view 501%4=1, which is activity 1, and selects
                    // dot 501%2=1.
                    if (list.getActivityList().size() > 1) {
                        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                            if (i == position % dotsLayout.getChildCount()) {
                                dotsLayout.getChildAt(i).setSelected(true);
                            } else {
                                dotsLayout.getChildAt(i).setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While the user drags, the timed task stops advancing the pager; on idle the
                    // 3-second delay restarts, so the next advance comes a full interval after the
                    // swipe.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            userScrolling = false;
                            resumeAutoScroll();
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // 用户在滑动
                            userScrolling = true;
                            break;
                    }
                }
            });

            // Removing the existing headers first keeps a single banner at the top of the list.
            recyclerView.removeAllHeaderView();
            recyclerView.addHeaderView(headerView);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created on the first startAutoScroll and bound to that thread's looper; pause and resume do
     * nothing until it exists.
     */
    public Handler handler;

    /**
     * Advances the banner one page unless the user is dragging, then reposts itself, so once
     * started it runs every 3 seconds until pauseAutoScroll removes it.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!userScrolling) {
                int currentItem = bannerPager.getCurrentItem();
                bannerPager.setCurrentItem(currentItem + 1, true);
            }
            handler.postDelayed(autoScrollTask, 3000);  // 定时触发
        }
    };

    /**
     * True while the user drags the banner; autoScrollTask skips advancing while it is set.
     */
    private boolean userScrolling = false;

    public void startAutoScroll() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(autoScrollTask, 3000);
    }

    public void pauseAutoScroll() {
        if (handler == null || autoScrollTask == null) {
            return;
        }
        // The task reschedules only from its own run, so removing the pending post stops the
        // rotation.
        handler.removeCallbacks(autoScrollTask);
    }

    public void resumeAutoScroll() {
        if (handler == null || autoScrollTask == null) {
            return;
        }
        // Removing first leaves a single pending post, so repeated resumes or idle events don't
        // add parallel rotations.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 添加下标
     */
    private void addDots(int size) {
        // A null probe view means the fragment is detached, and then no dots are added; the probe
        // itself is not kept.
        if (createDotView() == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            dotsLayout.addView(createDotView());
        }
        // The first dot starts selected, and onPageSelected moves the selection afterwards.
        dotsLayout.getChildAt(0).setSelected(true);
    }

    /**
     * 创建Dot
     */
    private View createDotView() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getLayoutInflater().inflate(R.layout.martian_layout_dot, null);
    }

    private View createBannerItem(final RPActivity activity) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return null;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.martian_item_guide, null);
        ImageView img = (ImageView) view.findViewById(R.id.iguide_img);
        // The poster is loaded only when one is set; the same placeholder drawable fills all three
        // slots.
        if (!StringUtils.isEmpty(activity.getPosterImage())) {
            MartianConfigSingleton.loadImage(activity.getPosterImage(), img,
                    new int[]{R.drawable.image_loading_default_horizontal,
                            R.drawable.image_loading_default_horizontal,
                            R.drawable.image_loading_default_horizontal});
        }
        TextView title = (TextView) view.findViewById(R.id.iguide_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the activity URL if there is one, otherwise shows its dialog image
                // as a popup, and records which path was taken; with neither, nothing happens.
                if (!StringUtils.isEmpty(activity.getActivityUrl())) {
                    WebViewActivity.startWebViewActivity(getMartianActivity(), activity.getActivityUrl(), false);
                    EventTracker.trackEvent(getActivity(), "banner", "url");
                } else if (!StringUtils.isEmpty(activity.getDialogImage())) {
                    showPushPopup(activity.getDialogImage());
                    EventTracker.trackEvent(getActivity(), "banner", "dialog");
                }
            }
        });
        return view;
    }

    public void showPushPopup(String imgUrl) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        final View pushview = getMartianActivity().getLayoutInflater().inflate(R.layout.martian_popupwindow_push, null);
        ImageView rulesBg = (ImageView) pushview.findViewById(R.id.rules_bg);
        MartianConfigSingleton.loadImage(imgUrl, rulesBg, new int[]{R.drawable.image_loading_default_horizontal,
                R.drawable.image_loading_default_horizontal, R.drawable.image_loading_default_horizontal});
        // The image itself dismisses the dialog when tapped.
        final DialogFragment dialog = MartianDialogFragment.create(getMartianActivity()).setView(pushview).show();
        rulesBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void retryAdsRequest() {
        // Acts only while adsPending is false, then sets it, so repeated calls send no further
        // request while it stays true.
        if (!adsPending) {
            if (presenter != null) {
                presenter.getAdsListDataRequest(channelId, true);
            }
            adsPending = true;
        }
    }

    /**
     * Pages over a fixed list of views; when looping it reports 1000 pages and maps each one to a
     * view by modulo, so the pager appears endless.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private List<View> views;

        private int loopOffset = 1000;

        private int realCount = 0;

        private boolean looping = false;

        public BannerPagerAdapter(List<View> views) {
            this.views = views;
            if (views != null) {
                this.realCount = views.size();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // When a looping pager reaches page 0 or 999 it is moved to 500 without animation, so
            // swiping never hits either end.
            if (getCount() > 1) {
                int position = bannerPager.getCurrentItem();
                if (position == 0 || position == loopOffset - 1) {
                    position = loopOffset / 2;
                    bannerPager.setCurrentItem(position, false);
                }
            }
        }

        @Override
        public int getCount() {
            return looping ? loopOffset : views.size();
        }

        private int toRealPosition(int position) {
            // Example: with four views, page 502 maps to view 2.
            return looping ? position % views.size() : position;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        /**
         * Pages are never removed here; a reused view is taken out of its container in
         * instantiateItem before it is added again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = toRealPosition(position);
            ViewGroup parent = (ViewGroup) views.get(
                    toRealPosition(position)).getParent();
            // A view may still be attached from an earlier position, so it is removed before being
            // added, since a View can have only one parent.
            if (parent != null) {
                container.removeView(views.get(position));
            }
            container.addView(views.get(position));
            // The view itself is the page key that isViewFromObject compares against.
            return views.get(position);
        }

        /**
         * Returns this so it can be chained onto the constructor.
         */
        public BannerPagerAdapter setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each custom ad view collected from ad items is destroyed together with the fragment.
        for (ViewWrapper wrapper : customViews) {
            wrapper.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner rotation while the fragment is paused; onResume restarts it if a handler
        // exists.
        pauseAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAutoScroll();
    }
}
