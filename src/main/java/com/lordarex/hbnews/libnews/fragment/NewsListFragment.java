/*
 * Shows a paged news list for one channel in a pull-to-refresh recycler, with an optional
 * promotional header row above it. onCreateView finds the views, subscribes to bus events, creates
 * and binds the presenter and model, and asks for the first page. The contract callback
 * returnNewsListData advances pageIndex and, once ads are enabled, requests ads that
 * returnNewsAdsList spreads through the newest page. Bus handlers fill shared fields (bonusPool,
 * withdrawMoney, rpActivity, freshTaskInfo) that showCheckinIfNeeded reads to pick one header
 * type. showCheckinHeader replaces any existing header, and a one-second Handler countdown is
 * started in onStart and stopped in onStop.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.ViewWrapper;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.appwall.response.MiDongMina;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.libnews.HbNewsListPresenter;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.TimeUtils;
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
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.response.BonusPool;
import com.lordarex.rpcard.response.FreshTaskInfo;
import com.lordarex.rpcard.response.RPActivity;
import com.lordarex.rpcard.response.RPActivityList;
import com.lordarex.rpcard.response.WithdrawMissionMoney;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.functions.Action1;

/**
 * 新闻子页
 */
public class NewsListFragment extends BaseMartianFragment<HbNewsListPresenter, NewsListModel> implements NewsListContract.View,
        OnViewClickListener, OnRefreshListener {
    private IRecyclerView recyclerView;
    private LoadingTip loadingTip;
    private NewsListAdapter newsListAdapter;
    /**
     * Read from the CHANNEL_ID argument and passed to every news and ads request; it stays 0 when
     * the fragment has no arguments.
     */
    private int channelId;
    /**
     * Backing list given to the adapter; it is cleared before the adapter is built, so every view
     * starts empty.
     */
    private List<RPNewsItem> newsList = new ArrayList<>();
    /**
     * Gates every bus handler except LIST_TO_TOP, and gates showCheckinIfNeeded; when true, ads
     * are also enabled from the first page.
     */
    private boolean showActivities = false;

    /**
     * Number of non-null pages received since the last reset; it is the page sent in the next
     * request and also drives ad spacing. onRefresh and the first load reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * Starts at a random value in 0..9999 and is incremented only for fresh first-page loads
     * (initial and refresh); load-more requests reuse the current value.
     */
    private int requestId = new Random().nextInt(10000);
    /**
     * Captured once in onCreateView; it stays -1 if the user is not logged in at that moment, even
     * after a later login.
     */
    private Long uid = -1L;
    /**
     * Once true, every non-null page result triggers an ads request.
     */
    private boolean adsRequested = false;
    /**
     * Custom views from ad items, kept so onDestroy can call destroy on each one.
     */
    private List<ViewWrapper> customViews = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        recyclerView = (IRecyclerView) view.findViewById(R.id.irc);
        loadingTip = (LoadingTip) view.findViewById(R.id.loadedTip);
        // Subscriptions are registered before the presenter exists; handlers that reach
        // showCheckinIfNeeded early return without effect because inflater is still null.
        registerEvents();
        presenter = TypeUtil.getInstance(this, 0);
        model = TypeUtil.getInstance(this, 1);
        if (presenter != null) {
            presenter.mContext = getActivity();
        }
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthUser().getUid();
        }
        // Must run before initRecyclerView, which sends the first request through the presenter.
        bindPresenter();
        initRecyclerView(inflater);
        // Stored only after the list is set up; showCheckinHeader and showCheckinIfNeeded do
        // nothing while this is null.
        this.inflater = inflater;
        // The first header check is deferred by one second, which gives bus events a chance to
        // fill bonusPool, rpActivity and the other fields it reads.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCheckinIfNeeded();
            }
        }, 1000);
        return view;
    }

    /**
     * Creates a new RxManager for each call; onDestroy clears its subscriptions.
     */
    public void registerEvents() {
        rxManager = new RxManager();
        rxManager.on(MessageConstants.CHECKIN_INFO_SYNC, new Action1<BonusPool>() {
            @Override
            public void call(BonusPool info) {
                if (!showActivities) {
                    return;
                }
                // A null pool, or one for a day already checked in, is ignored, so bonusPool only
                // ever holds a day that has not been checked in.
                if (info == null || info.getCheckinToday()) {
                    return;
                }
                bonusPool = info;
                showCheckinIfNeeded();
            }
        });
        rxManager.on(MessageConstants.UPDATE_INIT_MISSION, new Action1<WithdrawMissionMoney>() {
            @Override
            public void call(WithdrawMissionMoney info) {
                if (!showActivities) {
                    return;
                }
                // withdrawMoney becomes the mission money only at level 0 with a positive amount;
                // any other case resets it to 0, which blocks header type 204. No header re-check
                // is done here.
                if (info.getLevel() == 0 && info.getMoney() > 0) {
                    withdrawMoney = info.getMoney();
                } else {
                    withdrawMoney = 0;
                }
            }
        });
        rxManager.on(MessageConstants.SYNC_ACTIVITIES, new Action1<RPActivityList>() {
            @Override
            public void call(RPActivityList activityList) {
                if (!showActivities) {
                    return;
                }
                if (activityList == null || activityList.getActivityList() == null) {
                    return;
                }
                // Takes the first started activity whose end time is still in the future; if none
                // matches, rpActivity keeps its previous value.
                for (RPActivity act : activityList.getActivityList()) {
                    if (act.getStarted() && act.getEndTime() > RPAuthManager2.currentTime()) {
                        rpActivity = act;
                        break;
                    }
                }
            }
        });

        // 置顶监听
        rxManager.on(MessageConstants.LIST_TO_TOP,new Action1<Integer>() {
            @Override
            public void call(Integer created) {
                // Scrolls only when the payload equals TYPE_UNKNOWN; any other value, or null, is
                // ignored.
                if (created!=null&&created.intValue()==MessageConstants.TYPE_UNKNOWN) {
                    scrolltoTop();
                }
            }
        });

        rxManager.on(MessageConstants.REMOVE_HEADER_ITEM, new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                if (!showActivities) {
                    return;
                }
                onCheckinCleared(type);
            }
        });

        // The payload is stored as is, null included; a null freshTaskInfo skips header types 202
        // and 203.
        rxManager.on(MessageConstants.NEWS_VIDEO_VIP_SYNC, new Action1<FreshTaskInfo>() {
            @Override
            public void call(FreshTaskInfo taskInfo) {
                if (!showActivities) {
                    return;
                }
                freshTaskInfo = taskInfo;
            }
        });
    }

    /**
     * checkinType keeps the last shown type even after the header is hidden, so a matching message
     * later only clears headers again.
     */
    private void onCheckinCleared(int type) {
        if (type == checkinType) {
            hideCheckinHeader();
        }
    }

    public void bindPresenter() {
        presenter.setVM(this, model);
    }

    /**
     * Reads the arguments before the adapter is built, because channelId is passed to the adapter
     * and the first request.
     */
    protected void initRecyclerView(final LayoutInflater inflater) {
        if (getArguments() != null) {
            channelId = getArguments().getInt("CHANNEL_ID");
            showActivities = getArguments().getBoolean("SHOW_ACTIVITIES");
            if (showActivities) {
                adsRequested = true;
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        newsList.clear();
        newsListAdapter = new NewsListAdapter(getMartianActivity(), newsList, channelId, new OnNewsItemClickListener() {
            @Override
            public void onNewsItemShown(View itemView, MartianActivity activity, RPNewsItem newsItem, int adapterPosition) {
                // Exposure is reported only when the presenter has an ads loader; toAppTask builds
                // a new AppTask on each call.
                if (presenter != null && presenter.adsLoader != null) {
                    presenter.adsLoader.onAdExposed(toAppTask(newsItem), itemView);
                }
            }

            @Override
            public void onNewsItemClick(View itemView, MartianActivity activity, RPNewsItem newsItem, boolean isHtml, int pos) {
                // Ad items with an origin go to the ads loader and stop here. Otherwise
                // AppTaskHelper may treat the item as an app task (its download start shows a
                // toast). Only when it does not is the item opened in the web view.
                if (newsItem.isAds()
                        && newsItem.getOrigin()!= null
                        && presenter != null
                        && presenter.adsLoader != null) {
                    presenter.adsLoader.onAdClick(activity, toAppTask(newsItem), itemView);
                    return;
                }
                if (AppTaskHelper.tryStartAppTask(activity, newsItem, new DownloadStateListener() {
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
                }))
                    return;
                openNewsItem(activity, newsItem, pos, isHtml);
            }
        });

        newsListAdapter.disableAnimations();

        recyclerView.setAdapter(newsListAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // The footer stays hidden until a load-more starts or a result changes it.
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);


        // The adapter was just created over the cleared list, so this normally starts page 0 with
        // a new requestId.
        if (newsListAdapter.size() <= 0) {
            pageIndex = 0;
            requestId++;
            presenter.getNewsListDataRequest(channelId, pageIndex, requestId, uid);
        }
    }

    /**
     * Cookies are injected only when the user is logged in and the item asks for them. If the auth
     * user is missing, empty uid and token are passed.
     */
    private void openNewsItem(MartianActivity activity, RPNewsItem newsItem, int pos, boolean isHtml) {
        boolean useCookie = MartianConfigSingleton.getInstance().isLoggedIn();
        if (!useCookie || newsItem == null || !newsItem.getInjectCookie()) {
            MartianNewsWebViewActivity.launch(activity, newsItem, pos, isHtml);
            return;
        }
        RPAuthManager2 authManager = MartianConfigSingleton.getInstance().rpAuthManager;
        String uid = "", token = "";
        if (authManager != null && authManager.getAuthUser() != null) {
            uid = authManager.getAuthUser().getUid().toString();
            token = authManager.getAuthUser().getToken();
        }
        MartianNewsWebViewActivity.launchWithCookies(activity, newsItem, pos, isHtml,
                newsItem.getContentUrl(), uid, token, MartianConfigSingleton.getInstance().getAppConfig().appId);
    }

    /**
     * Returns null when the fragment is detached or the host is not a MartianActivity; the UI
     * callbacks below check this before touching views.
     */
    @Override
    public MartianActivity getMartianActivity() {
        MartianActivity activity = null;
        FragmentActivity act = getActivity();
        if (act != null && act instanceof MartianActivity) {
            activity = (MartianActivity) act;
        }
        return activity;
    }

    /**
     * A null list changes nothing, not even pageIndex. In refresh mode the items are replaced and
     * the spinner stops; otherwise a page is appended, or THE_END is shown when it is empty.
     * pageIndex advances even for an empty page: after the first load it goes from 0 to 1, so the
     * next load-more asks for page 1.
     */
    @Override
    public void returnNewsListData(List<RPNewsItem> list) {
        if (list != null) {
            pageIndex = pageIndex + 1;
            if (newsListAdapter.getPageBean().isRefresh()) {
                recyclerView.setRefreshing(false);
                newsListAdapter.setAll(list);
            } else {
                if (list.size() > 0) {
                    recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    newsListAdapter.addAll(list);
                } else {
                    recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
            // Runs after pageIndex has advanced, so returnNewsAdsList sees pageIndex of at least 1
            // on this path.
            if (adsRequested) {
                presenter.getAdsListDataRequest(channelId, true);
            }
        }
    }

    /**
     * Inserts ads among the items of the latest page. The page size is estimated as (items minus 2
     * per earlier page) divided by pages, which treats earlier pages as carrying two ads each.
     * Example: 22 items with pageIndex 2 gives (22-2)/2 = 10; three ads give step 3 and go in at
     * indexes 13, 17 and 21 as the list grows. If there are no more estimated items than ads, the
     * ads are appended instead.
     */
    @Override
    public void returnNewsAdsList(List<RPNewsItem> list) {
        if (list != null) {
            for (RPNewsItem item : list) {
                if (item.getCustomView() != null) {
                    customViews.add(item.getCustomView());
                }
            }
            List<RPNewsItem> originalNewsItems = newsListAdapter.getItems();
            int itemAdCount = 0;
            // pageIndex is 0 only if ads arrive before any page, for example through requestAds;
            // then the whole list is treated as one page.
            if (pageIndex == 0) {
                itemAdCount = originalNewsItems.size();
            } else {
                itemAdCount = (originalNewsItems.size() - (pageIndex - 1) * 2) / pageIndex;
            }
            if (itemAdCount > list.size() && !list.isEmpty()) {
                int step = itemAdCount / list.size();
                int cnt = 0;
                for (RPNewsItem item : list) {
                    originalNewsItems.add(originalNewsItems.size() - (itemAdCount - 1 - cnt * step), item);
                    cnt++;
                }
                newsListAdapter.notifyDataSetChanged();
            } else {
                newsListAdapter.addAll(list);
            }
        }
    }

    @Override
    public void scrolltoTop() {
        // Up to two pages it animates the scroll; beyond that it jumps straight to the top.
        if (pageIndex <= 2) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Rebinds the visible rows and resumes the countdown; startCountdown returns at once while
     * rpActivity is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
        startCountdown();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCountdown();
    }

    /**
     * Sets the refresh flag so returnNewsListData replaces the list, and resets pageIndex to 0
     * under a new requestId.
     */
    @Override
    public void onRefresh() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        newsListAdapter.getPageBean().setRefresh(true);
        pageIndex = 0;
        requestId++;
        recyclerView.setRefreshing(true);
        presenter.getNewsListDataRequest(channelId, pageIndex, requestId, uid);
    }

    /**
     * Requests the page at pageIndex as an append: clearing the refresh flag makes
     * returnNewsListData add rather than replace. The footer shows LOADING until a result or an
     * error changes it.
     */
    @Override
    public void onViewClick(View view) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        newsListAdapter.getPageBean().setRefresh(false);
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        presenter.getNewsListDataRequest(channelId, pageIndex, requestId, uid);
    }

    @Override
    public void showLoading(String title) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // The full-screen loading tip appears only for a refresh of an empty list; the title
        // argument is not used.
        if (newsListAdapter.getPageBean().isRefresh() && newsListAdapter.size() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        // msg is not used. The error tip replaces the list only when nothing is shown; otherwise a
        // refresh just stops spinning and a load-more marks the footer ERROR.
        if (newsListAdapter.getPageBean().isRefresh()) {
            if (newsListAdapter.size() <= 0) {
                //显示网络错误的状态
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
     * Sends at most one ads request from here; after that, each page result requests ads through
     * returnNewsListData.
     */
    public void requestAds() {
        if (!adsRequested) {
            if (presenter != null) {
                presenter.getAdsListDataRequest(channelId, true);
            }
            adsRequested = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ViewWrapper wrapper : customViews) {
            wrapper.destroy();
        }
        if (rxManager != null) {
            rxManager.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ///////////// 签到
    private BonusPool bonusPool;
    private FreshTaskInfo freshTaskInfo;
    private RPActivity rpActivity;
    private MiDongMina miDongMina;
    private int withdrawMoney = 0;
    private LayoutInflater inflater;
    /**
     * Set when a header is built and not reset in this class, so after the first header
     * showCheckinIfNeeded always returns early.
     */
    private boolean checkinHeaderShown = false;
    /**
     * Header type last passed to showCheckinHeader, or -1 if none yet; REMOVE_HEADER_ITEM messages
     * are compared against it.
     */
    private int checkinType = -1;
    /**
     * Points at the countdown TextView of the current header whatever its type; countdownRunnable
     * writes to it.
     */
    private TextView countdownView;

    /**
     * Builds one header row for the given type and makes it the only header view. It returns early
     * before inflater is set or while detached, and for type 109 unless rpActivity exists and has
     * not ended. Types with no case here keep the layout's own texts.
     */
    private void showCheckinHeader(final int type) {
        if (inflater == null || getMartianActivity() == null) {
            return;
        }
        if (type == 109
                && (rpActivity == null || rpActivity.getEndTime() <= RPAuthManager2.currentTime())) {
            return;
        }

        // Clears any previous header and pending countdown ticks before the new one is built.
        hideCheckinHeader();

        checkinType = type;
        checkinHeaderShown = true;
        View checkinHeader = inflater.inflate(R.layout.checkin_header_view, null);
        checkinHeader.setTag(type);
        TextView desc = (TextView) checkinHeader.findViewById(R.id.checin_desc);
        TextView grab = (TextView) checkinHeader.findViewById(R.id.checin_grab);
        countdownView = (TextView) checkinHeader.findViewById(R.id.checkin_countdown);
        ImageView close = (ImageView) checkinHeader.findViewById(R.id.checin_close);
        switch (type) {
            case 9:
                // Assumes bonusPool is non-null; showCheckinIfNeeded picks type 9 only after
                // checking that.
                desc.setText(Html.fromHtml(getCheckinText(bonusPool.getCheckinDays() + "",
                        bonusPool.getFullCheckinDays() + "")));
                grab.setText("立即签到");
                break;
            case 110:
                desc.setText(Html.fromHtml(getGamePlayText()));
                grab.setText("立即前往");
                break;
            case 204:
                if (MartianConfigSingleton.getInstance().isLoggedIn()) {
                    desc.setText(Html.fromHtml(getWithdrawPendingText()));
                    grab.setText("去秒提");
                } else {
                    desc.setText(Html.fromHtml(getLoginWithdrawText()));
                    grab.setText("立即登录");
                }
                break;
            case 111:
                desc.setText(Html.fromHtml(getFollowActivityText()));
                grab.setText("立即前往");
                break;
            case 109:
                desc.setText(rpActivity.getTitle() + "  剩:");
                grab.setText("点击查看");
                countdownView.setVisibility(View.VISIBLE);
                // The remaining time is shown at once, so it does not wait for the first tick one
                // second later.
                countdownView.setText(TimeUtils.formatCountdown(rpActivity.getEndTime() - RPAuthManager2.currentTime()));
                startCountdown();
                break;
            case 202:
                desc.setText(Html.fromHtml(getReadingStreakText()));
                grab.setText("立即领取");
                break;
            case 203:
                desc.setText(Html.fromHtml(getVideoStreakText()));
                grab.setText("立即领取");
                break;
            case 200:
                desc.setText(Html.fromHtml(getLuckyWithdrawText()));
                grab.setText("立即领取");
                break;
        }
        grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckinHeader();
                // Type 109 marks its activity as closed and hands it to appHelper; every other
                // type is posted on the bus through postCheckin.
                if (type == 109) {
                    if (rpActivity != null) {
                        MartianConfigSingleton.getInstance().closeItem("" + rpActivity.getActivityId());
                    }
                    MartianConfigSingleton.getInstance().appHelper.handleRedpaperActivity(getMartianActivity(), rpActivity);
                } else {
                    postCheckin(type);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckinHeader();
                // The closed-item key is the activity id for 109, the current MiDongMina id for
                // 111, and otherwise the type as text; showCheckinIfNeeded checks these same keys
                // with isItemClosed.
                if (type == 109 && rpActivity != null) {
                    MartianConfigSingleton.getInstance().closeItem("" + rpActivity.getActivityId());
                } else if (type == 111 && miDongMina != null) {
                    MartianConfigSingleton.getInstance().closeItem(miDongMina.getId());
                } else {
                    MartianConfigSingleton.getInstance().closeItem("" + type);
                }
            }
        });
        recyclerView.removeAllHeaderViews();
        recyclerView.addHeaderView(checkinHeader);
        newsListAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the header type on MISSION_TYPE; the bus subscribers decide what it does.
     */
    public void postCheckin(int type) {
        if (rxManager != null) {
            rxManager.post(MessageConstants.MISSION_TYPE, type);
        }
    }

    public String getGamePlayText() {
        return "玩游戏赚<font color='red'><big><big>10000</big></big></font>元";
    }

    /**
     * withdrawMoney is divided by 100 and shown with one decimal: 150 becomes "1.5".
     */
    public String getLoginWithdrawText() {
        return "登录领 <font color='red'><big><big>"
                + String.format("%.1f", ((double)withdrawMoney/100.0)) + "</big></big></font>"
                + "<font color='red'>元</font>, 秒到微信钱包";
    }

    public String getWithdrawPendingText() {
        return "您有 <font color='red'><big><big>"
                + String.format("%.1f", ((double)withdrawMoney/100.0)) + "</big></big></font>"
                + "<font color='red'>元</font>待提现,可秒提微信钱包";
    }

    /**
     * The two counts are placed in red enlarged text; callers pass them as strings.
     */
    public String getCheckinText(String checkinDays, String fullCheckinDays) {
        StringBuilder ret = new StringBuilder();
        ret.append("已签到");
        ret.append("<font color='red'><big><big>");
        ret.append(checkinDays);
        ret.append("</big></big></font>天,签满");
        ret.append("<font color='red'><big><big>");
        ret.append(fullCheckinDays);
        ret.append("</big></big></font>天领奖金池分红");
        return ret.toString();
    }

    /**
     * Without a current MiDongMina it returns fixed text. Otherwise the name is shortened by
     * StringUtils.ellipsize with limit 8 and followed by its price and getExdw text.
     */
    public String getFollowActivityText() {
        if (miDongMina == null) {
           return "关注微信赚<font color='red'><big><big>10000</big></big></font>金币";
        }
        StringBuilder ret = new StringBuilder();
        ret.append("关注");
        ret.append(StringUtils.ellipsize(miDongMina.getName(), 8));
        ret.append(" 赚");
        ret.append("<font color='red'><big>");
        ret.append(miDongMina.getPrice());
        ret.append("</big></font>");
        ret.append(miDongMina.getExdw());
        return ret.toString();
    }

    public String getReadingStreakText() {
        return "抢阅读资讯连续<font color='red'><big><big>5</big></big></font>"
                + "<font color='red'>天</font>双倍金币奖励";
    }

    public String getVideoStreakText() {
        return "抢看视频连续<font color='red'><big><big>7</big></big></font>"
                + "<font color='red'>天</font>双倍金币奖励";
    }

    public String getLuckyWithdrawText() {
        return "抢 <font color='red'><big><big>0.1</big></big></font>"
                + "<font color='red'>元</font>提现特权";
    }

    /**
     * Picks at most one header, in priority order. If withdrawVip is 0 it shows type 200. If
     * logged out it tries only 204, then 109. If logged in it tries 202, 203, 9, 204, 110 and 109
     * in turn, and finally 111 when appHelper has a current MiDongMina. Types 200, 202, 203 and 9
     * ignore closed items; 204, 110 and 109 are skipped once closed.
     */
    public void showCheckinIfNeeded() {
        if (!showActivities || checkinHeaderShown) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
            return;
        }
        // An existing header view of any kind also blocks a new one.
        if (inflater == null || recyclerView == null || recyclerView.getHeaderViewCount() > 0) {
            return;
        }
        if (MartianConfigSingleton.getInstance().getWithdrawVip() == 0) {
             showCheckinHeader(200);
        } else if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            if (withdrawMoney > 0 && !MartianConfigSingleton.getInstance().isItemClosed("204")) {
                showCheckinHeader(204);
            } else if (rpActivity != null && !MartianConfigSingleton.getInstance().isItemClosed(
                    "" + (int)rpActivity.getActivityId())) {
                showCheckinHeader(109);
            }
            return;
        } else if (freshTaskInfo != null && freshTaskInfo.getNewsReadingLeftTime() == null) {
            showCheckinHeader(202);
            return;
        } else if (freshTaskInfo != null && freshTaskInfo.getVideoWatchingLeftTime() == null) {
            showCheckinHeader(203);
            return;
        } else if (bonusPool != null && !bonusPool.getCheckinToday()) {
            showCheckinHeader(9);
            return;
        } else if (withdrawMoney > 0 && !MartianConfigSingleton.getInstance().isItemClosed("204")) {
            showCheckinHeader(204);
            return;
        } else if (MartianConfigSingleton.getInstance().shouldPlayMy()
                && !MartianConfigSingleton.getInstance().isItemClosed("110")) {
            showCheckinHeader(110);
        } else if (rpActivity != null && !MartianConfigSingleton.getInstance().isItemClosed(
                "" + rpActivity.getActivityId())) {
            showCheckinHeader(109);
        } else {
            miDongMina = MartianConfigSingleton.getInstance().appHelper.getCurrentMina();
            if (miDongMina != null) {
                showCheckinHeader(111);
            }
        }
    }

    /**
     * Created lazily by startCountdown, so it uses the Looper of the thread that first calls it.
     */
    public Handler handler;

    /**
     * Posts one tick a second from now and does nothing while rpActivity is null. Each call posts
     * another tick; stopCountdown removes every pending post of countdownRunnable.
     */
    public void startCountdown() {
        if (rpActivity == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(countdownRunnable, 1000);
    }

    public void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Removes the header and stops ticking but leaves checkinType and checkinHeaderShown
     * unchanged.
     */
    public void hideCheckinHeader() {
        if (recyclerView != null) {
            recyclerView.removeAllHeaderViews();
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
        stopCountdown();
    }

    /**
     * Each tick rewrites the remaining time and posts itself again one second later; once the end
     * time has passed it hides the header and stops rescheduling.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (rpActivity == null || rpActivity == null || countdownView == null) {
                stopCountdown();
                return;
            }
            if (rpActivity.getEndTime() > RPAuthManager2.currentTime()) {
                countdownView.setText(TimeUtils.formatCountdown(
                        rpActivity.getEndTime() - RPAuthManager2.currentTime()));
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                hideCheckinHeader();
                return;
            }
        }
    };

    /**
     * Copies the news fields an ads loader uses into a new AppTask. posterUrls is set only for a
     * non-empty image list and otherwise keeps the AppTask default.
     */
    public AppTask toAppTask(RPNewsItem newsItem) {
        AppTask ret = new AppTask();
        ret.desc = newsItem.getSummary();
        ret.homepageUrl = newsItem.getContentUrl();
        if (newsItem.getImageUrls() != null && !newsItem.getImageUrls().isEmpty()) {
            ret.posterUrls = newsItem.getImageUrls();
        }
        ret.title = newsItem.getTitle();
        ret.id = newsItem.getNewsId();

        ret.exposeReportUrls = newsItem.getExposeReportUrls();
        ret.clickReportUrls = newsItem.getClickReportUrls();
        ret.exposed = newsItem.isExposed();
        ret.origin = newsItem.getOrigin();

        return ret;
    }
}
