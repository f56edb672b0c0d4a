/*
 * Runs the app's home screen: a bottom tab bar paired with a non-swipeable pager, with a tab set
 * picked in onCreate from config flags (encourage mode, video type, red-paper card). An RxManager
 * created in initRxEvents is the channel to the tab fragments. The activity listens for tab-bar
 * show/hide, reward-tab switches, bonus-pool relays and refresh requests, and posts account,
 * activity-list, bonus-pool and ad-list updates back to them. After creation it starts several
 * network tasks (device and push binding, share ads, bonus pool, mission money, activity list),
 * whose results drive a floating red-packet button that updateFreshButtonVisibility swaps against
 * a floating ad container. onActivityResult sends request codes to refreshAfterActivity, which
 * reloads the account and may chain more requests.
 */
package com.lordarex.hbnews.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionWallView;
import com.elrolor.libsupport.NetworkUtils;
import com.elrolor.libsupport.NotificationUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.loader.HeaderAdsLoader;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.adapter.TabPagerAdapter;
import com.lordarex.hbnews.account.AccountFragment;
import com.lordarex.hbnews.account.FriendRedpaperFragment;
import com.lordarex.hbnews.account.HiddenAccountFragment;
import com.lordarex.hbnews.account.MissionCenterFragment;
import com.lordarex.hbnews.account.VideoFragment;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.DialogHelper;
import com.lordarex.hbnews.util.NotificationHelper;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.hbnews.libnews.fragment.ChannelTabsFragment;
import com.lordarex.hbnews.libnews.fragment.NewsMainFragment;
import com.lordarex.hbnews.ui.MartianNonSwipeableViewPager;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.libmars.widget.MartianTabWidget;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libpush.PushHelper;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.mipush.MiPushHelper;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.api.ActivityListRequest;
import com.lordarex.rpcard.api.BonusPoolRequest;
import com.lordarex.rpcard.api.InitMissionMoneyRequest;
import com.lordarex.rpcard.auth.task.BindBDPushTokenAuthTask;
import com.lordarex.rpcard.auth.task.BindMiPushTokenAuthTask;
import com.lordarex.rpcard.auth.task.BindUserDeviceAuthTask;
import com.lordarex.rpcard.auth.task.FreshRedpaperGrabAuthTask;
import com.lordarex.rpcard.helper.RpCardUtils;
import com.lordarex.rpcard.response.BonusPool;
import com.lordarex.rpcard.response.MartianBDPushToken;
import com.lordarex.rpcard.response.MartianMiPushToken;
import com.lordarex.rpcard.response.RPActivity;
import com.lordarex.rpcard.response.RPActivityList;
import com.lordarex.rpcard.response.WithdrawMissionMoney;
import com.lordarex.libcomm.result.ErrorResult;
import com.tencent.bugly.Bugly;

import rx.functions.Action1;

import java.util.Random;

import ml.sd.ugt.core.SdkManager;
import ml.sd.ugt.core.ad.AdController;

/**
 * Registers itself as the pager's page listener in initPager, so every page change, whether from a
 * tab tap or a programmatic switch, passes through onPageSelected and re-evaluates the floating
 * button.
 */
public class MainActivity extends MartianActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in initRxEvents during onCreate; every post call in this class dereferences it
     * directly, so any path that posts must run after onCreate has reached initRxEvents.
     */
    public RxManager rxManager; //RxBus工具类,消息通信

    /**
     * contentUrl, ukey, tkey and newsId start empty but can become null after handleIntent,
     * because getStringExtra returns null for an absent extra; they are only forwarded and saved,
     * and the URL is checked with an empty-test that treats null as empty.
     */
    private String contentUrl = "";
    private String ukey = "";
    private String tkey = "";
    private String newsId = "";
    /**
     * Static, so it is shared by every instance and survives recreation; it is measured once per
     * onCreate and serves as the full height when animateTabBar re-expands the bar.
     */
    private static int tabHeight;
    /**
     * Requested start tab; it can exceed the tab count, which onCreate checks but onNewIntent does
     * not.
     */
    private int pageIndex = 0;
    /**
     * Tab selected before the current one; the selection listener compares against it to detect a
     * tap on the tab that is already shown.
     */
    private int lastTabIndex = 0;
    private MartianNonSwipeableViewPager mainPager;
    private MartianTabWidget tabWidget;

    private ImageView freshButton;
    private FrameLayout floatAdsView;
    private boolean adShown = false;
    private LionWallView wallView;
    /**
     * Latest non-empty activity list from loadActivityList; showStartActivities does nothing while
     * it is null.
     */
    private RPActivityList activityList;

    /**
     * Pool that pickRandomTask draws from and shrinks; replaced whenever loadShareAds gets a list
     * with a non-null app collection.
     */
    private AppTaskList appTaskList;
    /**
     * Task advertised by the floating button once the fresh red packet is used up; null means
     * there is nothing left to promote, and the button then hides.
     */
    private AppTask freshTask;

    /**
     * Parallel arrays filled together in onCreate: index i holds the icon, title and fragment
     * class of tab i, so all three must keep the same length and order.
     */
    private int[] tabIcons;
    private String[] tabTitles;
    private Class[] tabFragments;

    /**
     * Sends the start tab through the base activity's bundle helper under the same key that
     * handleIntent and onSaveInstanceState use.
     */
    public static void launchFromMartian(MartianActivity fromActivity, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("MAIN_ACTIVITY_PAGE", pageIndex);
        fromActivity.openActivityWithBundle(MainActivity.class, bundle);
    }

    /**
     * Variant for callers that are plain Activities; it uses the same extra key, so both launchers
     * land on the same tab logic.
     */
    public static void launchFromActivity(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MAIN_ACTIVITY_PAGE", pageIndex);
        activity.startActivity(intent);
    }

    /**
     * Keys mirror the reads in onCreate's restore branch; a key added here must also be read
     * there, or recreation loses it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("MAIN_ACTIVITY_PAGE", pageIndex);
        outState.putString("CONTENT_URL", contentUrl);
        outState.putString("UKEY", ukey);
        outState.putString("TKEY", tkey);
        outState.putString("NEWS_ID", newsId);
        outState.putInt("CHANNEL_ID", channelId);
    }

    /**
     * setIntent is needed because getIntent would otherwise keep returning the first launch
     * intent. The widget and pager are then moved to the new index without the bounds check
     * onCreate applies.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        if (tabWidget != null) {
            tabWidget.setCurrentTab(pageIndex);
        }
        if (mainPager != null) {
            mainPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Reads link parameters and the channel id (default 0) from the intent. A non-empty content
     * URL immediately opens the news web view on top, so a deep link shows its article while the
     * home tabs load underneath.
     */
    public void handleIntent(Intent intent) {
        contentUrl = intent.getStringExtra("CONTENT_URL");
        ukey = intent.getStringExtra("UKEY");
        tkey = intent.getStringExtra("TKEY");
        newsId = intent.getStringExtra("NEWS_ID");
        channelId = intent.getIntExtra("CHANNEL_ID", 0);
        pageIndex = getIntParam("MAIN_ACTIVITY_PAGE", 0);
        if (!StringUtils.isEmpty(contentUrl)) {
            MartianNewsWebViewActivity.launchWithUrl(this, contentUrl, true, newsId, ukey, tkey,channelId);
        }
    }
    /**
     * Declared here but written by handleIntent and the restore branch and saved with the other
     * link fields.
     */
    private int channelId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config must be initialised before the flag checks below, since the tab layout depends on
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_homepage);
        setDoubleBackExit(true);
        MartianConfigSingleton.getInstance().initConfig();
        // Restored state is used on recreation; handleIntent reads these fields from the current
        // intent only on a fresh launch. The page index then comes from getIntParam.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("MAIN_ACTIVITY_PAGE");
            contentUrl = savedInstanceState.getString("CONTENT_URL");
            ukey = savedInstanceState.getString("UKEY");
            tkey = savedInstanceState.getString("TKEY");
            newsId = savedInstanceState.getString("NEWS_ID");
            channelId = savedInstanceState.getInt("CHANNEL_ID");
        } else {
            handleIntent(getIntent());
        }
        // Six layouts are possible. Encourage disabled gives 3 tabs with video, otherwise 2.
        // Encourage enabled gives 5 tabs with video and card, 4 with video only, 4 with card only,
        // otherwise 3. In each video layout, a video type of exactly 2 selects VideoFragment and
        // any other positive value selects ChannelTabsFragment.
        if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
            if (MartianConfigSingleton.getInstance().getVideoType() > 0) {
                tabIcons = new int[]{
                        R.drawable.martian_tb_main,
                        R.drawable.martian_tb_video,
                        R.drawable.martian_tb_account
                };

                tabTitles = new String[]{
                        "头条", "视频", "我的"
                };
                if (MartianConfigSingleton.getInstance().getVideoType() == 2) {
                    tabFragments = new Class[]{NewsMainFragment.class, VideoFragment.class, HiddenAccountFragment.class};
                } else {
                    tabFragments = new Class[]{NewsMainFragment.class, ChannelTabsFragment.class, HiddenAccountFragment.class};
                }
            } else {
                tabIcons = new int[]{
                        R.drawable.martian_tb_main,
                        R.drawable.martian_tb_account
                };

                tabTitles = new String[]{
                        "头条", "我的"
                };
                tabFragments = new Class[]{NewsMainFragment.class, HiddenAccountFragment.class};
            }
        } else {
            if (MartianConfigSingleton.getInstance().getVideoType() > 0) {
                // The red-packet tab is inserted just before the account tab, which is why
                // getRewardTabIndex subtracts one more when the card is enabled.
                if (MartianConfigSingleton.getInstance().isRedpaperCardEnabled()) {
                    tabIcons = new int[]{
                            R.drawable.martian_tb_main,
                            R.drawable.martian_tb_video,
                            R.drawable.martian_tb_mission,
                            R.drawable.martian_tb_qhb,
                            R.drawable.martian_tb_account
                    };
                    tabTitles = new String[]{
                            "头条", "视频", "任务", "红包", "我的"
                    };
                    if (MartianConfigSingleton.getInstance().getVideoType() == 2) {
                        tabFragments = new Class[]{NewsMainFragment.class, VideoFragment.class, MissionCenterFragment.class, FriendRedpaperFragment.class, AccountFragment.class};
                    } else {
                        tabFragments = new Class[]{NewsMainFragment.class, ChannelTabsFragment.class, MissionCenterFragment.class, FriendRedpaperFragment.class, AccountFragment.class};
                    }
                } else {
                    tabIcons = new int[]{
                            R.drawable.martian_tb_main,
                            R.drawable.martian_tb_video,
                            R.drawable.martian_tb_mission,
                            R.drawable.martian_tb_account
                    };

                    tabTitles = new String[]{
                            "头条", "视频", "任务", "我的"
                    };
                    if (MartianConfigSingleton.getInstance().getVideoType() == 2) {
                        tabFragments = new Class[]{NewsMainFragment.class, VideoFragment.class, MissionCenterFragment.class, AccountFragment.class};
                    } else {
                        tabFragments = new Class[]{NewsMainFragment.class, ChannelTabsFragment.class, MissionCenterFragment.class, AccountFragment.class};
                    }
                }
            } else {
                if (MartianConfigSingleton.getInstance().isRedpaperCardEnabled()) {
                    tabIcons = new int[]{
                            R.drawable.martian_tb_main,
                            R.drawable.martian_tb_mission,
                            R.drawable.martian_tb_qhb,
                            R.drawable.martian_tb_account,
                    };
                    tabTitles = new String[]{
                            "头条", "任务", "红包", "我的"
                    };

                    tabFragments = new Class[]{NewsMainFragment.class, MissionCenterFragment.class, FriendRedpaperFragment.class, AccountFragment.class};
                } else {
                    tabIcons = new int[]{
                            R.drawable.martian_tb_main,
                            R.drawable.martian_tb_mission,
                            R.drawable.martian_tb_account
                    };
                    tabTitles = new String[]{
                            "头条", "任务", "我的"
                    };
                    tabFragments = new Class[]{NewsMainFragment.class, MissionCenterFragment.class, AccountFragment.class};
                }
            }
        }

        floatAdsView = (FrameLayout) findViewById(R.id.float_ads_view);
        freshButton = (ImageView) findViewById(R.id.news_fresh_rc);
        // Taps go to onFreshButtonClick, which chooses between the grab dialog, a toast and
        // launching the promoted task.
        freshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreshButtonClick();
            }
        });
        // Order matters: the tab listener and page callbacks post through rxManager, and initPager
        // needs tabFragments, so the bus and the arrays must exist before tabs and pager are
        // built.
        initRxEvents();
        initTabs();
        initPager();
        //如果指定了切换tab,通过Intent.putExtra("MAIN_ACTIVITY_PAGE", pageIndex)显示切换的Fragment.
        if (tabWidget.getChildCount() > pageIndex) {
            tabWidget.setCurrentTab(pageIndex);
            mainPager.setCurrentItem(pageIndex);
        } else {
            tabWidget.setCurrentTab(0);
            mainPager.setCurrentItem(0);
        }

        if (mainPager != null) {
            // Starts the new-user check and the activity-list request 200 ms after setup rather
            // than inline.
            mainPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNewUser(false, false);
                    loadActivityList();
                }
            }, 200);
        }

        // measure(0, 0) passes unspecified specs, giving the bar's natural height before layout;
        // that value becomes the target when animateTabBar shows the bar again.
        tabWidget.measure(0, 0);
        tabHeight = tabWidget.getMeasuredHeight();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Push token binding is an authenticated call, so it only runs for a logged-in user; each
        // binder also checks its own pending flag.
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            bindBdPushToken();
            bindMiPushToken();
        }
        loadShareAds();
        checkBonusPool();
        bindUserDevice();
        NotificationHelper.promptNotificationSettingIfNeeded(this);
    }

    /**
     * 初始化Rx，订阅消息
     */
    private void initRxEvents() {
        rxManager = new RxManager();
        // Payload must be a Boolean; true expands the tab bar and false collapses it.
        rxManager.on("MENU_SHOW_HIDE", new Action1() {
            @Override
            public void call(Object isShow) {
                animateTabBar((Boolean) isShow);
            }
        });
        // Ignored in encourage-disabled mode because those layouts have no mission tab. Otherwise
        // both the widget and the pager are moved to the reward index after a 200 ms delay.
        rxManager.on(MessageConstants.SWITCH_TO_REWARD_TAB, new Action1() {
            @Override
            public void call(Object requestCode) {
                if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
                    return;
                }
                if (tabWidget != null && mainPager != null) {
                    mainPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabWidget.setCurrentTab(getRewardTabIndex());
                            mainPager.setCurrentItem(getRewardTabIndex());
                        }
                    }, 200);
                }
            }
        });
        // Relays a bonus pool posted to the home page on to the fragments under a fragment-side
        // key, dropping null payloads.
        rxManager.on(MessageConstants.HOMEPAGE_UPDATE_BONUS_POLL, new Action1() {
            @Override
            public void call(Object redBonusMoney) {
                BonusPool pool = (BonusPool) redBonusMoney;
                if (pool != null) {
                    rxManager.post(MessageConstants.FRAGMENT_UPDATE_BONUS_POLL, pool);
                }
            }
        });
        // Payload must be an Integer; code 201 lets a fragment trigger the same action as tapping
        // the floating red-packet button.
        rxManager.on(MessageConstants.FRAGMENT_HOMEPAGE, new Action1() {
            @Override
            public void call(Object messageCode) {
                if (((Integer) messageCode).intValue() == 201) {
                    onFreshButtonClick();
                }
            }
        });
    }

    /**
     * Binds the device to the account once. The flag is set only when the server answers true, so
     * an error or a false answer leaves the flag unset and a later call, such as after login
     * result 10001, retries.
     */
    public void bindUserDevice() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()
                || MartianConfigSingleton.getInstance().hasFlag("HBNEWS_BIND_USER_DEVICE")) {
            return;
        }
        BindUserDeviceAuthTask bindTask = new BindUserDeviceAuthTask(this) {
            @Override
            protected void onError(ErrorResult errorResult) {
            }

            @Override
            public void onDataReceived(Object response) {
                onBindResult((Boolean) response);
            }

            @Override
            protected void showLoading(boolean isOnProgress) {
            }

            public void onBindResult(Boolean result) {
                if (result != null && result == true) {
                    MartianConfigSingleton.getInstance().setFlag("HBNEWS_BIND_USER_DEVICE");
                }
            }
        };
        bindTask.executeParallel();
    }

    //新手红包点击事件
    private void onFreshButtonClick() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showFreshGrabDialog();
            return;
        }
        MartianRPAccount account = MartianConfigSingleton.getInstance().rpAuthManager.getAccount();
        if (account != null && account.getFreshRedpaper() > 0) {
            showFreshGrabDialog();
        } else if (freshTask == null) {
            showToast("您已领取过新手红包");
            freshButton.setVisibility(View.GONE);
        } else {
            // Only the progress callback is handled, and it toasts the task name.
            AppTaskHelper.startAppTask(this, freshTask, new DownloadStateListener() {
                @Override
                public void onDownloadProgress(AppTask task) {
                    showToast("已开始下载" + task.name);
                }

                @Override
                public void onDownloadStart(AppTask task) {
                }

                @Override
                public void onDownloadComplete(AppTask task) {
                }

                @Override
                public void onDownloadFailed(AppTask task) {
                }
            });
            refreshFreshTask();
        }
    }

    /**
     * Clears the bus subscriptions and destroys the current ad wall after the base teardown, then
     * releases the ad SDK singletons bound to this context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxManager != null) rxManager.clear(); //RxBus注销
        if(wallView!=null){
            wallView.destroy();
        }
        releaseResources();
    }

    public void releaseResources(){
        AdController.getInstance(this).release();
        SdkManager.getInstance((Context) this).release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs only with a non-empty registration id and while bind_mipush_token is pending. markDone
     * is called only on data received, so a failed request leaves the flag pending and the next
     * onCreate of a logged-in user tries again.
     */
    private void bindMiPushToken() {
        String regId = MiPushHelper.getInstance().getRegId();
        if (!TextUtils.isEmpty(regId) && ConfigSingleton.getInstance().isPending("bind_mipush_token")) {
            BindMiPushTokenAuthTask bindTokenTask = new BindMiPushTokenAuthTask(this) {
                @Override
                protected void onError(ErrorResult errorResult) {
                }

                @Override
                public void onDataReceived(MartianMiPushToken obj) {
                    onBindResult(obj);
                }

                @Override
                protected void showLoading(boolean isOnProgress) {
                }

                public void onBindResult(MartianMiPushToken token) {
                    ConfigSingleton.getInstance().markDone("bind_mipush_token");
                }
            };
            bindTokenTask.getParams().setRegId(regId);
            bindTokenTask.executeParallel();
        }
    }

    /**
     * The local channelId shadows the field of the same name; it is the push channel returned by
     * PushHelper, not the news channel saved with the link data.
     */
    private void bindBdPushToken() {
        String userId = PushHelper.getUserId(this);
        String channelId = PushHelper.getChannelId((Context) this);

        // Both ids must be present and the pending flag set; as with the other push binder, the
        // flag is cleared only on a received response.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId)
                && ConfigSingleton.getInstance().isPending("bind_bdpush_token")) {
            BindBDPushTokenAuthTask bindTokenTask = new BindBDPushTokenAuthTask(this) {
                @Override
                protected void onError(ErrorResult errorResult) {
                }

                @Override
                public void onDataReceived(MartianBDPushToken obj) {
                    onBindResult(obj);
                }

                @Override
                protected void showLoading(boolean isOnProgress) {
                }

                public void onBindResult(MartianBDPushToken token) {
                    ConfigSingleton.getInstance().markDone("bind_bdpush_token");
                }
            };
            bindTokenTask.getParams().setUserId(PushHelper.getUserId(this));
            bindTokenTask.getParams().setChannelId(PushHelper.getChannelId((Context) this));
            bindTokenTask.executeParallel();
        }
    }

    // 初始化下方的TabWidget
    private void initTabs() {
        tabWidget = (MartianTabWidget) findViewById(android.R.id.tabs);
        for (int i = 0, length = tabTitles.length; i < length; i++) {
            tabWidget.addView(createTabView(i), null);
        }
        tabWidget.setTabSelectionListener(new MartianTabWidget.TabSelectionListener() {
            @Override
            public void onTabSelected(int position, boolean fromUser) {
                // Only user taps move the pager, and without a scroll animation; programmatic
                // selections come from onPageSelected, which already knows the page.
                if (fromUser) {
                    mainPager.setCurrentItem(position, false);
                }
                // A tap on the tab already shown asks that tab's list to scroll to the top: tab 0
                // posts TYPE_UNKNOWN and tab 1 posts MODE_TWO. lastTabIndex is updated after the
                // comparison so the next tap compares against this one.
                if (position == 0 && lastTabIndex == 0) {
                    rxManager.post(MessageConstants.LIST_TO_TOP, MessageConstants.TYPE_UNKNOWN);
                } else if (position == 1 && lastTabIndex == 1) {
                    rxManager.post(MessageConstants.LIST_TO_TOP, MessageConstants.MODE_TWO);
                }
                lastTabIndex = position;
            }
        });
    }

    /**
     * Builds tab view i from the parallel icon and title arrays, so position must be below both
     * lengths.
     */
    private View createTabView(int position) {
        View newsTabView = getLayoutInflater().inflate(R.layout.martian_tab_item,
                null);
        ImageView imageView = (ImageView) newsTabView
                .findViewById(R.id.tab_imageview);
        TextView textView = (TextView) newsTabView
                .findViewById(R.id.tab_textview);

        imageView.setBackgroundResource(tabIcons[position]);
        textView.setText(tabTitles[position]);
        return newsTabView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        postRefreshAccount();
        updateFreshButtonVisibility();
        MartianConfigSingleton.getInstance().restartIfNeeded(this);
    }


    /**
     * Shows at most one of the fresh button and the float ad. Both hide in encourage-disabled
     * mode, off the first tab, or for a logged-in user without a fresh packet when ads are
     * enabled. A logged-out user or an unclaimed packet shows the pulsing packet. A promoted task
     * shows its icon, except a task with promote type tuia, which shows the ad wall instead.
     */
    public void updateFreshButtonVisibility(){
        if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
            freshButton.setVisibility(View.GONE);
            floatAdsView.setVisibility(View.GONE);
            return;
        }
        if (mainPager != null && mainPager.getCurrentItem() != 0) {
            freshButton.setVisibility(View.GONE);
            floatAdsView.setVisibility(View.GONE);
            return;
        }

        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            freshButton.setVisibility(View.VISIBLE);
            floatAdsView.setVisibility(View.GONE);
            startFreshAnimation(false);
            return;
        }

        MartianRPAccount rpAccount = MartianConfigSingleton.getInstance().getRpAccount();
        if (rpAccount != null && rpAccount.getFreshRedpaper() > 0) {
            freshButton.setVisibility(View.VISIBLE);
            floatAdsView.setVisibility(View.GONE);
            startFreshAnimation(false);
        } else {
            if (MartianConfigSingleton.getInstance().isAdsEnabled()) {
                freshButton.setVisibility(View.GONE);
                floatAdsView.setVisibility(View.GONE);
                return;
            }
            if (freshTask != null) {
                // Example: a logged-in user on tab 0 with no fresh packet, ads disabled and a task
                // whose appPromote is tuia gets the ad container and a new ad wall, with the
                // button hidden.
                if (freshTask.appPromote.equalsIgnoreCase("tuia")) {
                    freshButton.setVisibility(View.GONE);
                    floatAdsView.setVisibility(View.VISIBLE);
                    showFloatAd();
                    return;
                }
                freshButton.setVisibility(View.VISIBLE);
                floatAdsView.setVisibility(View.GONE);
                startFreshAnimation(true);
            } else {
                freshButton.setVisibility(View.GONE);
                floatAdsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the promoted task's icon when asked and a task exists, falling back to the red-packet
     * drawable otherwise. It then pulses the button between scale 1.0 and 1.1 and back over 2500
     * ms, repeating forever; each call starts a new animator set on the same view.
     */
    public void startFreshAnimation(boolean animateTask) {
        if (freshButton == null)
            return;
        if (animateTask && freshTask != null) {
            ConfigSingleton.loadImage(freshTask.iconUrl, freshButton,
                    new int[]{R.drawable.martian_hb_normal, R.drawable.martian_hb_normal, R.drawable.martian_hb_normal});
        } else {
            freshButton.setImageResource(R.drawable.martian_hb_normal);
        }
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(
                freshButton, "scaleX", 1.0f, 1.1f, 1.0f);
        scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(
                freshButton, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleAnimX).with(scaleAnimY);
        set.setDuration(2500);
        set.start();
    }

    // 初始化下方的ViewPager
    private void initPager() {
        mainPager = (MartianNonSwipeableViewPager) findViewById(R.id.main_pager);
        if (mainPager != null && mainPager.getAdapter() == null) {
            mainPager.setOffscreenPageLimit(tabFragments.length);
            mainPager.addOnPageChangeListener(this);
            TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabFragments, tabTitles);
            mainPager.setAdapter(adapter);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Checks run in order and the first match wins. The last tab posts VIDEO_TAB_SELECTED with
     * TYPE_TWO and may show a start popup. Tab 1 in a video layout posts TYPE_NONE, the reward tab
     * posts TYPE_ONE, and tab 0 tries the float ad. Finally the widget is synced so programmatic
     * page changes also highlight the right tab.
     */
    @Override
    public void onPageSelected(int position) {
        updateFreshButtonVisibility();
        // Example with the 5-tab layout: position 4 is the last tab, position 1 is video, and
        // position 2 equals getRewardTabIndex (5 - 3), so it counts as the task tab.
        if (position == tabFragments.length - 1) {
            rxManager.post(MessageConstants.VIDEO_TAB_SELECTED, MessageConstants.TYPE_TWO);
            showStartActivities(false);
        } else if (position == 1 && MartianConfigSingleton.getInstance().getVideoType() > 0) {
            rxManager.post(MessageConstants.VIDEO_TAB_SELECTED, MessageConstants.TYPE_NONE);
        } else if (isTaskTab(position)) {
            rxManager.post(MessageConstants.VIDEO_TAB_SELECTED, MessageConstants.TYPE_ONE);
        } else if (position == 0) {
            showFloatAd();
        }
        tabWidget.setCurrentTab(position);
    }

    /**
     * Encourage-disabled layouts have no mission tab, so no index counts as the task tab there.
     */
    private boolean isTaskTab(int position) {
        if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
            return false;
        }
        return position == getRewardTabIndex();
    }

    /**
     * The mission tab sits two places before the end, or three when the red-packet tab is inserted
     * after it. Example: the 4-tab layout with video but no card gives 4 - 2 = 2, and the 4-tab
     * layout with card but no video gives 4 - 3 = 1; both are the mission tab.
     */
    private int getRewardTabIndex() {
        if (MartianConfigSingleton.getInstance().isRedpaperCardEnabled()) {
            return tabFragments.length - 3;
        }
        return tabFragments.length - 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    //显示弹出活动
    public void showStartActivities(boolean onStart) {
        if (MartianConfigSingleton.getInstance().isEncourageDisabled()
                || MartianConfigSingleton.getInstance().isAdsEnabled()) {
            return;
        }
        if (onStart && MartianConfigSingleton.getInstance().getLoginDays() < 2) {
            return;
        }

        if (activityList == null || activityList.getActivityList() == null || activityList.getActivityList().size() == 0) {
            return;
        }
        for (RPActivity activity : activityList.getActivityList()) {
            if (onStart && !activity.getShowOnStart()) {
                continue;
            }
            if (!StringUtils.isEmpty(activity.getDialogImage()) && activity.getStarted() && MartianConfigSingleton.getInstance().isFirstIn(activity.getActivityId() + "")) {
                DialogHelper.showPushPopup(this, activity);
                return;
            }
        }
    }

    /**
     * Returns before the super call when finishing. 10103 and 10104 go to the QQ API whatever the
     * result. 10001, 10002, 108 and 10003 act only on RESULT_OK. 1001 checks notification
     * permission on any result. Any other code with RESULT_OK refreshes and then switches to the
     * reward tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        if (requestCode == 10104 || requestCode == 10103) {
            QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            bindUserDevice();
            refreshAfterActivity(false, requestCode);
        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            postRefreshAccount();
            updateFreshButtonVisibility();
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            checkNewUser(false, false);
        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            refreshAfterActivity(true, requestCode);
        } else if (requestCode == 1001) {
            if (freshButton != null) {
                // Posted so the permission check runs after the activity has fully resumed from
                // the settings screen.
                freshButton.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NotificationUtils.isNotificationEnabled(MainActivity.this)) {
                            DialogHelper.dismissNotificationSettingPopup(MainActivity.this);
                        } else {
                            showToast("开启失败");
                        }
                    }
                });
            }
        } else if (resultCode == RESULT_OK) {
            refreshAfterActivity(false, requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks every subscribed fragment to reload its account view; the payload is always true.
     */
    public void postRefreshAccount() {
        rxManager.post(MessageConstants.UPDATE_FRAGMENT_STATUS, true);
    }

    /**
     * Reloads the account from the server, then refreshes the button, share ads, mission money and
     * fragment views. Example: requestCode -1 stops there; 10001 and 10003 also check the bonus
     * pool but stay on the current tab; any other code additionally posts SWITCH_TO_REWARD_TAB,
     * which initRxEvents turns into a tab switch. On error it only refreshes the fragments.
     */
    private void refreshAfterActivity(final boolean checkForFresh, final int requestCode) {
        RpCardUtils.fetchRpAccount(this, new RpCardUtils.AccountCallback() {
            @Override
            public void onAccountLoaded(MartianRPAccount account) {
                updateFreshButtonVisibility();
                // Only the 10003 path sets checkForFresh, and grabCoins receives no callback
                // because no dialog is open to dismiss.
                if (checkForFresh && account.getFreshRedpaper() > 0) {
                    grabCoins(null);
                }
                loadShareAds();
                checkNewUser(false, false);
                postRefreshAccount();
                // -1: refresh only, no follow-up requests
                if (requestCode == -1) {
                    return;
                }
                checkBonusPool();
                if (requestCode == 10001 || requestCode == 10003) {
                    return;
                }
                rxManager.post(MessageConstants.SWITCH_TO_REWARD_TAB, requestCode);
            }

            @Override
            public void onError(ErrorResult error) {
                postRefreshAccount();
            }
        });
    }

    // 控制Tab是否显示
    private void animateTabBar(boolean isShow) {
        final ViewGroup.LayoutParams params = tabWidget.getLayoutParams();
        ValueAnimator anim;
        ObjectAnimator objectAnimator;
        if (!isShow) {
            anim = ValueAnimator.ofInt(tabHeight, 0);
            objectAnimator = ObjectAnimator.ofFloat(tabWidget, "alpha", 1, 0);
        } else {
            anim = ValueAnimator.ofInt(0, tabHeight);
            objectAnimator = ObjectAnimator.ofFloat(tabWidget, "alpha", 0, 1);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                params.height = value;
                tabWidget.setLayoutParams(params);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(anim, objectAnimator);
        set.start();
    }

    // 首次打开或未登录下新手红包提示
    public void showFreshGrabDialog() {
        final DialogFragment fragment;
        View freshGrabView = getLayoutInflater().inflate(R.layout.popupwindow_freshgrab_wxbackground, null);
        ImageView closeButton = (ImageView) freshGrabView.findViewById(R.id.rd_close);
        ImageView grabButton = (ImageView) freshGrabView.findViewById(R.id.rd_grab);
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            grabButton.setImageResource(R.drawable.button_grab);
        } else {
            grabButton.setImageResource(R.drawable.button_logingrab);
        }
        fragment = ListDialogFragment.create(this)
                .setView(freshGrabView)
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .showFragment();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
        grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MartianConfigSingleton.getInstance().checkLoginWithCode(MainActivity.this, 10003)) {
                    grabCoins(new GrabCallback() {
                        @Override
                        public void onGrabbed(MartianGrabCoins result) {
                            if (fragment != null) {
                                fragment.dismiss();
                            }
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            if (fragment != null) {
                                fragment.dismiss();
                            }
                        }
                    });
                } else if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
    }

    // 首次领取红包结果
    public void showGrabbedDialog(String moneyStr) {
        final DialogFragment fragment;
        View freshGrabedView = getLayoutInflater().inflate(R.layout.popupwindow_freshgrabed_background, null);
        ImageView closeButton = (ImageView) freshGrabedView.findViewById(R.id.rd_close);
        ImageView grabButton = (ImageView) freshGrabedView.findViewById(R.id.rd_grab);
        TextView grabMoneyTextView = (TextView) freshGrabedView.findViewById(R.id.grab_money);
        grabMoneyTextView.setText(MoneyFormat.formatSized(moneyStr,24,14));
        fragment = ListDialogFragment.create(this)
                .setView(freshGrabedView)
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .showFragment();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
        grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startWebViewActivity(MainActivity.this, getString(R.string.martian_help_link), false);
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
    }

    // 领取新手红包任务
    public void grabCoins(final GrabCallback callback) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            return;
        }
        FreshRedpaperGrabAuthTask grabTask = new FreshRedpaperGrabAuthTask(this) {
            @Override
            public void onDataReceived(Object obj) {
                handleGrabResult((MartianGrabCoins) obj);
            }

            @Override
            protected void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
                MainActivity.this.showToast("红包领取失败！" + errorResult.getMessage());
                refreshAfterActivity(false, -1);
            }

            public void handleGrabResult(MartianGrabCoins result) {
                if (callback != null) {
                    callback.onGrabbed(result);
                }
                // A null result or one with no coins leaves the account untouched and shows no
                // dialog.
                if (result == null || result.getCoins() <= 0) {
                    return;
                }
                // Updates the cached account locally rather than refetching. Example: 100 coins
                // plus a result of 50 coins and money 0 gives 150 coins, an unchanged deposit, a
                // cleared fresh flag and the dialog "+ 50金币". Without a cached account, a refresh
                // with -1 fetches it instead.
                MartianRPAccount account = MartianConfigSingleton.getInstance().getRpAccount();
                if (account != null) {
                    account.setCoins(account.getCoins() + result.getCoins());
                    if (result.getMoney() > 0) {
                        account.setDeposit(account.getDeposit() + result.getMoney());
                    }
                    account.setFreshRedpaper(0);
                    MartianConfigSingleton.getInstance().rpAuthManager.saveAccount(account);
                    postRefreshAccount();
                    updateFreshButtonVisibility();
                } else {
                    refreshAfterActivity(false, -1);
                }
                if (result.getMoney() > 0) {
                    showGrabbedDialog(MoneyFormat.format(result.getMoney())+ "元 + " + result.getCoins() + "金币");
                } else {
                    showGrabbedDialog("+ " + result.getCoins() + "金币");
                }
                postRefreshAccount();
            }

            @Override
            protected void showLoading(boolean isOnProgress) {
            }
        };
        grabTask.executeParallel();
    }

    /**
     * Lets a caller react to the end of a grab: onGrabbed on any received result, including one
     * with no coins, and onError on a failed request.
     */
    public interface GrabCallback {
        void onGrabbed(MartianGrabCoins result);

        void onError(ErrorResult error);
    }

    // 悬浮广告
    public void showFloatAd() {
        if (isFinishing()) {
            return;
        }
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isAdsEnabled()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (freshButton == null || freshButton.getVisibility() == View.VISIBLE) {
            return;
        }
        wallView = new LionWallView(this,null);
        floatAdsView.setVisibility(View.VISIBLE);
        floatAdsView.removeAllViews();
        floatAdsView.addView(wallView);
        wallView.setAdListener(new LionListener() {
            @Override
            public void onReceiveAd() {
                Log.d("========","onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd() {
                Log.d("========","onFailedToReceiveAd");
            }

            @Override
            public void onLoadFailed() {
                Log.d("========","onLoadFailed");
            }

            @Override
            public void onCloseClick() {
                Log.d("========","onCloseClick");
            }

            // A click on the wall draws the next promoted task and reports the click as a tuia
            // float event.
            @Override
            public void onAdClick() {
                refreshFreshTask();
                ActionReporter.reportAppEvent(MainActivity.this, "tuia", "float_redpaper_card");
                Log.d("========","onAdClick");
            }

            @Override
            public void onAdExposure() {
                Log.d("========","onAdExposure");
            }
        });
        wallView.loadAd(3131);
        adShown = true;
    }

    /**
     * Fetches the app task list that feeds the floating button. A failed fetch falls back to the
     * ad wall. A list with a non-null app collection is stored, a task is drawn from it, and the
     * list is also posted to fragments as FLOAT_ADS_SYNC.
     */
    public void loadShareAds() {
        HeaderAdsLoader loader = new HeaderAdsLoader(getActivity(), getAppConfig()) {
            @Override
            public void onResultError(ErrorResult error) {
                showFloatAd();
            }

            @Override
            public void onAppTaskListLoaded(AppTaskList appTaskList) {
                if (appTaskList == null || appTaskList.getApps() == null) {
                    return;
                }
                MainActivity.this.appTaskList = appTaskList;
                refreshFreshTask();
                rxManager.post(MessageConstants.FLOAT_ADS_SYNC, appTaskList);
            }

            @Override
            public void onAppTaskReady(AppTask task) {

            }

            @Override
            public void onNativeAdMatched(SMNativeAdsResult result, AppTask appTask) {

            }

            @Override
            protected void showLoading(boolean isOnProgress) {

            }
        };

        // The endpoint is chosen by the shared test-environment flag, so both addresses must serve
        // the same response format.
        if (ConfigSingleton.isTestEnv){
            loader.fetchHeaderAds("http://203.0.113.10/testredpaper/dv/get_tuia_share_ads.do");
        }else{
            loader.fetchHeaderAds("http://api.news-server.example/redpaper/dv/get_tuia_share_ads.do");
        }
    }

    /**
     * Draws a new promoted task and re-evaluates the button. Users outside the special channel
     * need more than 2 login days; for example, a user on day 2 keeps the current task and the
     * button state.
     */
    public void refreshFreshTask() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        if(!MartianConfigSingleton.getInstance().isSpecialChannel()){
            if (MartianConfigSingleton.getInstance().getLoginDays() <= 2) {
                return;
            }
        }
        freshTask = pickRandomTask();
        updateFreshButtonVisibility();
    }

    /**
     * Shared generator used by pickRandomTask to choose which app from the pool to promote.
     */
    Random random = new Random();

    /**
     * Picks a random app and removes it from the pool, so repeated calls never return the same
     * entry until the list is reloaded. An empty or missing pool returns null, which hides the
     * button. getApps must be non-null, which loadShareAds ensures before storing.
     */
    public AppTask pickRandomTask() {
        AppTask appTask = null;
        if (appTaskList != null && appTaskList.getApps().size() > 0) {
            int index = random.nextInt(appTaskList.getApps().size());
            appTask = appTaskList.getApps().get(index);
            appTaskList.getApps().remove(index);
        }
        return appTask;
    }

    /**
     * Always forwards the result to fragments as UPDATE_INIT_MISSION. A zero or negative amount
     * only toasts when showError is set. A positive amount shows the withdraw hint when showHint
     * is set and isFirstIn reports true for its level; confirming opens the mission screen with
     * code 108. The calls in this class pass false for both flags.
     */
    public void checkNewUser(final boolean showHint, final boolean showError) {
        InitMissionMoneyRequest missionTask = new InitMissionMoneyRequest() {
            @Override
            public void onDataReceived(WithdrawMissionMoney obj) {
                handleMissionMoney(obj);
            }

            @Override
            protected void showLoading(boolean isOnProgress) {

            }

            @Override
            public void onResultError(ErrorResult errorResult) {

            }

            public void handleMissionMoney(WithdrawMissionMoney money) {
                if (rxManager != null) {
                    rxManager.post(MessageConstants.UPDATE_INIT_MISSION, money);
                }
                if (money.getMoney() <= 0) {
                    if (showError) {
                        MainActivity.this.showToast("您不是新用户，无法领取登录奖励");
                    }
                    return;
                }
                if (showHint && MartianConfigSingleton.getInstance().isFirstIn("FRESH_WITHDRAW:" + money.getLevel())) {
                    DialogUtils.showWithdrawHintDialog(
                            MainActivity.this,
                            freshButton,
                            MoneyFormat.format(money.getMoney()),
                            new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    openActivityForResult(MartianInitMissionActivity.class, 108);
                                }
                            });
                }
            }
        };
        missionTask.executeParallel();
    }

    /**
     * Stores only a non-empty list; an empty or failed response keeps the previous list. A stored
     * list is posted to fragments and immediately checked for a start-up popup.
     */
    public void loadActivityList() {
        ActivityListRequest task = new ActivityListRequest() {
            @Override
            public void onResultError(ErrorResult errorResult) {
            }

            @Override
            public void onDataReceived(RPActivityList obj) {
                handleActivityList(obj);
            }

            @Override
            protected void showLoading(boolean isOnProgress) {
            }

            public void handleActivityList(RPActivityList result) {
                if (result == null || result.getActivityList() == null || result.getActivityList().size() <= 0) {
                    return;
                }
                activityList = result;
                if (rxManager != null) {
                    rxManager.post(MessageConstants.SYNC_ACTIVITIES, result);
                }
                showStartActivities(true);
            }
        };
        task.executeParallel();
    }

    /**
     * Errors are only logged. A non-null pool is posted to fragments through the button's post,
     * which runs the bus call on the UI thread; with no button the result is dropped.
     */
    public void checkBonusPool() {
        BonusPoolRequest bonusPoolTask = new BonusPoolRequest() {
            @Override
            public void onDataReceived(BonusPool obj) {
                handleBonusPool(obj);
            }

            @Override
            public void onResultError(ErrorResult errorResult) {
                LogUtils.logError("checkinfo", errorResult.getMessage());
            }

            @Override
            protected void showLoading(boolean isOnProgress) {
            }

            public void handleBonusPool(final BonusPool result) {
                if (result == null) {
                    return;
                }
                if (freshButton != null) {
                    freshButton.post(new Runnable() {
                        @Override
                        public void run() {
                            rxManager.post(MessageConstants.CHECKIN_INFO_SYNC, result);
                        }
                    });
                }
            }
        };
        bonusPoolTask.executeParallel();
    }
}
