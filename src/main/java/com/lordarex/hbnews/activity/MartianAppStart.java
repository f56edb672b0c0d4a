/*
 * Runs the launch screen: once the phone-state, storage and location permissions are granted, it
 * starts launch services, plays an entrance animation and asks SplashAdsRequest for a splash ad,
 * while a 4000 ms timer moves the user on if no ad has been shown. The loader reports which source
 * to use through SplashAdListener. The activity is itself the listener for several ad SDKs and for
 * SplashAdsFragment: failures call loadNextAd, shows set adShown, and skips, closes and clicks end
 * in jumpToMain, directly or through onResume. The shared flags jumped, adShown and adClicked
 * coordinate these asynchronous callbacks, and any article extras are passed on to MainActivity.
 */
package com.lordarex.hbnews.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrcool.gather.GatherService;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.longyun.juhe_sdk.interfaces.AdViewSplashListener;
import com.elrolor.libsupport.StringUtils;
import com.elrolor.libsupport.SystemUtils;
import com.lordarex.ads.listener.SplashAdListener;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.fragment.SplashAdsFragment;
import com.lordarex.apptask.listener.AppTaskListener;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.ads.SplashAdsRequest;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.data.RPChannelNewsItem;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.libmars.utils.permission.PermissionHelper;
import com.lordarex.libmars.utils.permission.PermissionListener;
import com.lordarex.liblyad.AdViewHelper;
import com.lordarex.libpush.PushManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 *
 * 启动页面
 *
 *
 */
public class MartianAppStart extends MartianActivity
        implements AdViewSplashListener, AppTaskListener, SplashADListener {

    /**
     * Logo view animated by playEntranceAnimation; it is bound in initSplash, so it stays null
     * until the permissions are granted.
     */
    private ImageView splashLoadView;

    /**
     * Background that is made visible only when a SplashAD or AdViewHelper ad is presented.
     */
    private ImageView splashBgView;


    /**
     * Article extras read by readIntentExtras and passed to MainActivity by jumpToMain;
     * getStringExtra sets these to null when the intent lacks them.
     */
    private String contentUrl = "";
    private String pendingText = "";

    private String ukey = "";
    private String tkey = "";
    private String newsId = "";
    /**
     * Created in loadSplashAd and used by every failure callback to move to the next source
     * through loadNextAd.
     */
    private SplashAdsRequest splashAdLoader;
    /**
     * Container into which each ad source places its splash view; it must be bound before
     * loadSplashAd runs.
     */
    private ViewGroup adContainer;
    private int channelId;
    private TextView splashNameView;
    /**
     * First taken from the layout in initSplash, then replaced by showSplashFragment with a tagged
     * fragment, which may be a new instance.
     */
    private SplashAdsFragment splashAdsFragment;

    /**
     * Set once by jumpToMain. Every ad callback checks it, so no ad is loaded or attached after
     * navigation has begun and MainActivity is not started twice.
     */
    boolean jumped = false;

    /**
     * Set when an ad click leaves this screen, so that onResume calls jumpToMain once the user
     * returns.
     */
    private boolean adClicked;

    /**
     * Set by the show callback of each ad source and by onTaskInstalled. The timer in initSplash
     * navigates only while it is still false, which leaves a shown ad to end the splash itself.
     */
    boolean adShown = false;

    /**
     * Builds a launch intent carrying the article's URL, ids, keys and channel. It returns null
     * when the item or its inner news item is null, so callers must check the result before
     * starting it.
     */
    public static Intent buildIntent(Context context, RPChannelNewsItem newsItem) {
        if (newsItem == null || newsItem.getNewsItem() == null) {
            return null;
        }
        Intent intent = new Intent(context, MartianAppStart.class);
        intent.putExtra("CONTENT_URL", newsItem.getNewsItem().getContentUrl());
        intent.putExtra("NEWS_ID", newsItem.getNewsItem().getNewsId());
        intent.putExtra("UKEY", newsItem.getNewsItem().getUkey());
        intent.putExtra("TKEY", newsItem.getNewsItem().getTkey());
        intent.putExtra("CHANNEL_ID", newsItem.getChannelId());
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the article extras with those of the new intent; if the app is already running,
        // this can jump straight to MainActivity.
        readIntentExtras(intent);
    }

    /**
     * Overwrites all five fields from the intent, with the channel defaulting to 0. When a content
     * URL is present and ImageLoader.isAppRunning() is true, the splash is skipped and jumpToMain
     * runs at once, which also sets jumped so that later ad callbacks do nothing.
     */
    public void readIntentExtras(Intent intent) {
        contentUrl = intent.getStringExtra("CONTENT_URL");
        ukey = intent.getStringExtra("UKEY");
        tkey = intent.getStringExtra("TKEY");
        newsId = intent.getStringExtra("NEWS_ID");
        channelId = intent.getIntExtra("CHANNEL_ID", 0);

        if (!StringUtils.isEmpty(contentUrl) && ImageLoader.isAppRunning()) {
            jumpToMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_appstart);
        // initSplash runs only from the grant callback, so nothing else on this screen starts
        // until the permissions are settled.
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionHelper.request(this,
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        initSplash();
                    }

                    @Override
                    public void onDenied() {
                        // Denial asks again only when SystemUtils allows; otherwise initSplash
                        // never runs and the screen closes.
                        if (SystemUtils.shouldRequestAgain()) {
                            requestPermissions();
                        } else {
                            finish();
                        }
                    }
                }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION});
    }


    private void initSplash() {
        MartianConfigSingleton.getInstance().launchManager.onAppLaunch();
        PushManager.init(this);
        // GatherService starts when ImageLoader.gatherEnabled is set or when encouragement is not
        // disabled in the config.
        if (ImageLoader.gatherEnabled || !MartianConfigSingleton.getInstance().isEncourageDisabled()) {
            GatherService.start(this);
        }
        // Extras are read before any ad loads. If this jumps to MainActivity, the steps below
        // still run, but the jumped flag makes every ad callback return early.
        readIntentExtras(getIntent());
        // Both animated views must be bound before playEntranceAnimation, because its animators
        // target them.
        splashLoadView = findViewById(R.id.ll_splash_load);
        splashNameView = findViewById(R.id.ll_splash_name);
        splashAdsFragment = (SplashAdsFragment) getSupportFragmentManager().findFragmentById(R.id.martian_frag_splash_ads);
        playEntranceAnimation();

        splashBgView = findViewById(R.id.bg_splash);
        // splashBgView and adContainer must be bound before loadSplashAd, because the ad callbacks
        // write into them.
        adContainer = findViewById(R.id.gdt_splash_container);

        // The no-argument Handler posts to the current looper, so the check runs on the UI thread
        // 4000 ms after this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超时后若广告仍未展示则直接进入主界面
                if (!adShown) {
                    jumpToMain();
                }
            }
        }, 4000);
        loadSplashAd();
        MartianConfigSingleton.getInstance().activityTracker.onActivityStart(this);
    }

    /**
     * Creates the loader, registers one callback per ad source and starts it with requestAds; each
     * callback first returns if jumped is set, so no ad appears after navigation.
     */
    private void loadSplashAd() {
        splashAdLoader = new SplashAdsRequest(this);
        splashAdLoader.setListener(new SplashAdListener() {
            @Override
            public void onToutiaoSplashLoaded(TTSplashAd splashAd) {
                // A null ad, a started jump or a finishing activity leaves the container
                // untouched.
                if (splashAd == null || jumped || isFinishing()) {
                    return;
                }
                View view = splashAd.getSplashView();
                // Any earlier view is removed so that only this ad's view is in the container.
                adContainer.removeAllViews();
                adContainer.addView(view);
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click does not navigate here; onResume jumps once the user comes
                        // back from the ad.
                        adClicked = true;
                        EventTracker.trackAdsStatistics(MartianAppStart.this, "头条闪屏 : toutiao_click");
                        LogUtils.log("今日头条", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adShown = true;
                        EventTracker.trackAdsStatistics(MartianAppStart.this, "头条闪屏 : toutiao_expose");
                        LogUtils.log("今日头条", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        EventTracker.trackAdsStatistics(MartianAppStart.this, "头条闪屏 : toutiao_skip");
                        LogUtils.log("今日头条", "onAdSkip");
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        EventTracker.trackAdsStatistics(MartianAppStart.this, "头条闪屏 : toutiao_timeover");
                        LogUtils.log("今日头条", "onAdTimeOver");
                        jumpToMain();
                    }
                });
            }

            @Override
            public void onLoadGdtSplash() {
                if (jumped) {
                    return;
                }
                // The activity is passed as SplashADListener, so onADPresent, onNoAD, onADClicked
                // and onADDismissed below report this ad's outcome.
                SplashAD splashAD = new SplashAD(MartianAppStart.this, adContainer, splashAdLoader.getGdtAppId(), splashAdLoader.getAppId(), MartianAppStart.this);
            }

            @Override
            public void onLoadAdViewSplash() {
                if (jumped) {
                    return;
                }

                // The activity is passed as AdViewSplashListener, so onAdDisplay, onAdFailed,
                // onAdClick and onAdClose report the outcome.
                AdViewHelper.requestSplashAd(MartianAppStart.this, splashAdLoader.getLyPlacementId(), adContainer, MartianAppStart.this);
            }

            @Override
            public void onLoadDefaultSplash() {
                if (jumped || isFinishing()) {
                    return;
                }

                // The fragment is found or created first and then asked to load; it reports back
                // through this activity's AppTaskListener methods.
                showSplashFragment();
                splashAdsFragment.loadAds();
            }

            @Override
            public void onLoadBaiduSplash() {
                if (jumped) {
                    return;
                }
                loadBaiduSplash();
            }
        });
        splashAdLoader.requestAds();
    }

    /**
     * Builds a listener whose close and dismiss callbacks navigate, whose failure callback
     * advances the loader unless a jump has started, and whose present and click callbacks set the
     * shared flags. It then creates the SplashAd in adContainer with the loader's position id.
     */
    private void loadBaiduSplash() {
        SplashLpCloseListener listener = new SplashLpCloseListener() {
            @Override
            public void onLpClosed() {
                LogUtils.log("RSplashActivity", "onAdClosed");
                EventTracker.trackAdsStatistics(MartianAppStart.this, "百度闪屏 : bae_close");
                jumpToMain();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.log("RSplashActivity", "onAdDismissed");
                EventTracker.trackAdsStatistics(MartianAppStart.this, "百度闪屏 : bae_dismiss");
                jumpToMain();
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.log("RSplashActivity", s);
                EventTracker.trackAdsStatistics(MartianAppStart.this, "百度闪屏 : bae_failed");
                if (jumped) {
                    return;
                }
                splashAdLoader.loadNextAd();
            }

            @Override
            public void onAdPresent() {
                adShown = true;
                EventTracker.trackAdsStatistics(MartianAppStart.this, "百度闪屏 : bae_shown");
                LogUtils.log("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                adClicked = true;
                EventTracker.trackAdsStatistics(MartianAppStart.this, "百度闪屏 : bae_click");
                LogUtils.log("RSplashActivity", "onAdClick");
            }
        };
        AdSettings.setSupportHttps(false);
        new SplashAd(this, adContainer, listener, splashAdLoader.getBaiduPosId(),
                true);
    }

    /**
     * Reuses a fragment already added under the class-name tag, or else adds a new one to
     * fragmentContainer. commitAllowingStateLoss lets the commit go ahead even after the activity
     * state has been saved. The listener is set in both cases so that callbacks reach this
     * activity.
     */
    public void showSplashFragment() {
        splashAdsFragment = (SplashAdsFragment) getSupportFragmentManager().findFragmentByTag(SplashAdsFragment.class.getSimpleName());
        if (splashAdsFragment == null) {
            splashAdsFragment = new SplashAdsFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, splashAdsFragment, SplashAdsFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        splashAdsFragment.setAppTaskListener(this);
    }

    /**
     * Grows and fades in the logo and name views together, from 30% to full size and opacity, over
     * 1000 ms on an accelerating curve. The same holders serve both animators because each one
     * holds only start and end values.
     */
    public void playEntranceAnimation() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1.0f);
        ObjectAnimator translationY0 = ObjectAnimator.ofPropertyValuesHolder(splashLoadView,
                alpha, scaleX, scaleY);
        ObjectAnimator translationY1 = ObjectAnimator.ofPropertyValuesHolder(splashNameView,
                alpha, scaleX, scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY0, translationY1);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Only the first call has any effect, because jumped is set before MainActivity starts. The
     * timer, readIntentExtras and the many ad callbacks can therefore all call it without
     * launching MainActivity twice.
     */
    public void jumpToMain() {
        if (jumped) {
            return;
        }
        jumped = true;
        Intent intent = new Intent(this, MainActivity.class);
        // Article extras are forwarded only when a content URL exists, as in an intent from
        // buildIntent; a plain launch opens MainActivity without them.
        if (!StringUtils.isEmpty(contentUrl)) {
            intent.putExtra("CONTENT_URL", contentUrl);
            intent.putExtra("NEWS_ID", newsId);
            intent.putExtra("UKEY", ukey);
            intent.putExtra("TKEY", tkey);
            intent.putExtra("CHANNEL_ID", channelId);
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    // 禁止开屏广告时退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 广点通开屏SDK
    @Override
    public void onADDismissed() {
        // Dismissal of a SplashAD ad ends the splash.
        jumpToMain();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Both guards stop a failed ad from advancing the loader once the screen is closing or
        // navigation has begun.
        if (isFinishing()) {
            return;
        }

        if (jumped) {
            return;
        }

        splashAdLoader.loadNextAd();
    }

    @Override
    public void onADPresent() {
        adShown = true;
        splashBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
        // Unlike the TTSplashAd and SplashAd sources, a click here navigates at once instead of
        // waiting for onResume.
        jumpToMain();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // adClicked is set only by the TTSplashAd and SplashAd click callbacks, so coming back
        // from such an ad's destination leaves the splash.
        if (adClicked) {
            jumpToMain();
        }
    }

    @Override
    public void onAdClick(String s) {
        // The AdViewSplashListener callbacks work as follows: click and close navigate, display
        // marks the ad as shown and reveals the background, and failure moves on to the next
        // source.
        jumpToMain();
    }

    @Override
    public void onAdDisplay(String s) {
        adShown = true;
        splashBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClose(String s) {
        jumpToMain();
    }


    @Override
    public void onAdFailed(String s) {
        if (isFinishing()) {
            return;
        }

        if (jumped) {
            return;
        }

        splashAdLoader.loadNextAd();
    }

    @Override
    public void onAdRecieved(String s) {

    }

    @Override
    public void onAdSplashNotifyCallback(String pid, ViewGroup adSplashContainer, int AD_MARGIN_TOP, int StatusBar_HEIGHT) {

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTaskClick(AppTask task) {
        // The AdViewSplashListener callbacks work as follows: a task click navigates, and
        // onTaskInstalled sets adShown, which stops the timer from navigating.
        jumpToMain();
    }

    @Override
    public void onTaskInstalled(AppTask task) {
        adShown = true;
    }

    @Override
    public void onTaskReward(AppTask task) {
        // Navigation comes first, and then the task is started with this activity as context; each
        // progress callback shows a toast naming the task, if the task has a name.
        jumpToMain();
        AppTaskHelper.startAppTask(this, task, new DownloadStateListener() {
            @Override
            public void onDownloadStart(AppTask task) {
            }

            @Override
            public void onDownloadProgress(AppTask task) {
                if (!TextUtils.isEmpty(task.name)) {
                    showToast("已经开始下载 " + task.name);
                }
            }

            @Override
            public void onDownloadComplete(AppTask task) {

            }

            @Override
            public void onDownloadFailed(AppTask task) {

            }
        });
    }

    @Override
    public void onLoadStart() {
        // When the fragment reports onLoadStart and the screen is neither closing nor navigating,
        // the fragment is hidden and the loader moves to its next source.
        if (isFinishing()) {
            return;
        }

        if (jumped) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(splashAdsFragment)
                .commitAllowingStateLoss();
        splashAdLoader.loadNextAd();
    }

    public boolean checkAdPermission() {
        if (ImageLoader.getAdConfig().isAdEnabled(this)) {
            return true;
        }
        return false;
    }
}
