/*
 * Shows one red-paper card and lets the user claim it once its next grab time has passed. The card
 * arrives as JSON in the launch extras or the saved state, and the activity finishes if none can
 * be read. While the card is not ready, a once-per-second runnable on the handler updates a
 * countdown until refreshView can show the claim button. All time checks use getServerTime, which
 * is the device clock plus a shared server offset. A successful claim through the auth task
 * credits the cached account, sets grabbed and reports RESULT_OK. A banner ad and an interstitial
 * ad load alongside this, and onDestroy stops the countdown and destroys the banner view.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.DateUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.ToutiaoAdManagerHolder;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.utils.TimeFormatter;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.auth.task.ConfirmRedpaperCardGrabAuthTask;
import com.lordarex.rpcard.request.auth.MartianConfirmRedpaperCardGrabParams;
import com.lordarex.rpcard.response.RCGrabUser;
import com.lordarex.rpcard.response.RedpaperCard;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 红包卡详情页：到点前倒计时，到点后可领取红包。
 */
public class MartianRedpaperCardDetailActivity extends MartianActivity {

    /**
     * Bundle key for the card's JSON, used when writing in open and onSaveInstanceState and when
     * reading in onCreate.
     */
    private static String cardInfoKey = "REDPAPER_CARD_INFORMATION";

    /**
     * Set only in onCreate; while it is null, refreshView finishes the activity and canGrab
     * returns false.
     */
    private RedpaperCard card = null;
    protected String title;
    protected String label;
    /**
     * Becomes true only in onConfirmGrab after a non-null result. It then turns refreshView into
     * the claimed state and makes onGrabClick refuse further taps.
     */
    private boolean grabbed = false;
    private ViewGroup adContainer;
    private SplashAD splashAd;
    private TextView keywordText, descriptText, hintText;
    private ImageView doneImage;
    private LinearLayout loadingHint;
    private NativeExpressADView adView;
    private TextView startButton;
    /**
     * Formatted next grab time; it stays null if formatting throws, and the description line is
     * then left unchanged.
     */
    private String startTimeText;

    /**
     * The new title replaces the button text at once only when a card is loaded and is already
     * claimable; otherwise it is only stored.
     */
    public void setTitle(String title) {
        this.title = title;
        if (card != null && canGrab()) {
            startButton.setText(this.title);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The card travels as a JSON string in the Bundle. A null caller is ignored silently, and a
     * null card shows an error message instead of opening the page.
     */
    public static void open(MartianActivity from, RedpaperCard card) {
        if (from == null) {
            return;
        }
        if (card == null) {
            from.showMsg("获取红包信息失败");
            return;
        }
        Bundle params = new Bundle();
        String json = JsonCodec.getInstance().toJson(card);
        params.putString(cardInfoKey, json);
        from.startActivityForResult(MartianRedpaperCardDetailActivity.class, params, 10006);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing the same JSON under the same key lets onCreate rebuild the card after recreation
        // without the launch extras.
        if (card != null) {
            String json = JsonCodec.getInstance().toJson(card);
            outState.putString(cardInfoKey, json);
        }
    }

    private TTAdNative adNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipayrp);
        initActionBar(true);
        View actionBar = findViewById(R.id.action_bar);
        TextView titleView = (TextView) actionBar.findViewById(R.id.tv_red_reading_title);
        TextView shareButton = (TextView) actionBar.findViewById(R.id.actionbar_share);
        shareButton.setVisibility(View.GONE);
        // Saved state takes priority over the intent extras. Missing or empty JSON on either path
        // leaves card null, and the check below then ends the activity.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString(cardInfoKey);
            if (!StringUtils.isEmpty(json)) {
                card = JsonCodec.getInstance().fromJson(json, RedpaperCard.class);
            }
        } else {
            String json = getStringExtra(cardInfoKey);
            if (!StringUtils.isEmpty(json)) {
                card = JsonCodec.getInstance().fromJson(json, RedpaperCard.class);
            }
        }
        if (card == null) {
            showMsg("获取红包信息失败");
            finish();
            return;
        }
        titleView.setText(card.getNickname());
        // A formatting failure is swallowed so the page still opens, just without the start-time
        // description.
        try {
            startTimeText = DateUtils.formatTimestamp(card.getNextGrabTime());
        } catch (Exception e) {
        }
        adContainer = (ViewGroup) findViewById(R.id.ll_splash_ads);
        doneImage = (ImageView) findViewById(R.id.ly_grap_over);
        doneImage.setImageResource(R.drawable.capture_done);
        descriptText = (TextView) findViewById(R.id.rp_descript);
        hintText = (TextView) findViewById(R.id.tv_toushi_hint);
        keywordText = (TextView) findViewById(R.id.rp_keyword);
        startButton = (TextView) findViewById(R.id.tv_start);
        loadingHint = (LinearLayout) findViewById(R.id.bs_loading_hint);
        loadingHint.setVisibility(View.GONE);
        hintText.setText("专属红包，到点开抢");
        // These layout sentinels pass through loadBannerAd unconverted, so the banner fills the
        // width and wraps its height.
        loadBannerAd(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshView();
        EventTracker.trackRedpaperCardDetail(this, "redpaper_card_detail");
        // adNative must exist before loadInteractionAd runs, because that method calls it
        // directly.
        adNative = ToutiaoAdManagerHolder.getAdManager(this).createAdNative(this);
        loadInteractionAd("902390260");
    }

    private void loadBannerAd(int width, int height) {
        // Only real dp sizes become pixels, while the MATCH_PARENT and WRAP_CONTENT sentinels stay
        // as they are. For example, a width of 300 becomes dpToPx(300), and MATCH_PARENT is passed
        // to ADSize unchanged.
        if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = MartianConfigSingleton.getInstance().dpToPx(width);
        }
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = MartianConfigSingleton.getInstance().dpToPx(height);
        }
        // The loading hint stays visible until the ad request ends, and both onNoAD and onADLoaded
        // hide it again.
        loadingHint.setVisibility(View.VISIBLE);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(width, height), "1106282903",
                "5030534796912115", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                loadingHint.setVisibility(View.GONE);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                loadingHint.setVisibility(View.GONE);
                if (list == null || list.isEmpty()) {
                    return;
                }
                // If an earlier load already delivered a view, it is destroyed before being
                // replaced, so only one ad view stays alive.
                if (adView != null) {
                    adView.destroy();
                }
                adView = list.get(0);
                adView.render();
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    // The container is cleared first so that only the newest ad is shown in it.
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    adContainer.addView(list.get(0));
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e("Render", "Falied");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        nativeExpressAD.loadAD(1); // 一次可以拉取1个条广告
    }

    /**
     * Local milliseconds plus the shared offset. For example, a local time of 1,000,000 with an
     * offset of -2,000 gives 998,000.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + MTHttpGetParams.diffServerTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses between three states: claimed, claimable, or waiting. Every call in the waiting
     * state posts another countdown tick.
     */
    public void refreshView() {
        if (card == null) {
            showMsg("获取红包信息失败");
            finish();
            return;
        }
        if (grabbed) {
            doneImage.setVisibility(View.VISIBLE);
            keywordText.setText("恭喜发财");
            startButton.setText("已领取");
            startButton.setBackgroundResource(R.drawable.border_button_grey);
        } else {
            doneImage.setVisibility(View.GONE);
            if (canGrab()) {
                keywordText.setText("红包来啦");
                startButton.setText("立即领取");
            } else {
                // In the waiting state the countdown targets the card's next grab time.
                // onCountdownEnd removes pending ticks before it calls back into this method.
                startCountdown(card.getNextGrabTime());
                startButton.setText("准备中");
            }
        }
        if (!StringUtils.isEmpty(startTimeText)) {
            descriptText.setText("红包于" + startTimeText + "正式开抢");
        }
    }

    public void updateStartTimeText() {
        if (!StringUtils.isEmpty(startTimeText)) {
            descriptText.setText("红包于" + startTimeText + "正式开抢");
        }
    }

    /**
     * Stores the target time for countdownTask and schedules the first tick one second later.
     * Until that tick runs, keywordText keeps its earlier text.
     */
    public void startCountdown(long grabTime) {
        this.grabTime = grabTime;
        updateStartTimeText();
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Returns true once the server-corrected time reaches the next grab time, and an exact match
     * counts. For example, a grab time of 5000 at now = 5000 gives 0 <= 0, which is claimable.
     */
    public boolean canGrab() {
        if (card == null) {
            return false;
        }
        long stampTime = getServerTime();
        return card.getNextGrabTime() - stampTime <= 0;
    }

    /**
     * Target time read by countdownTask and written only by startCountdown.
     */
    private long grabTime;

    @Override
    protected void onDestroy() {
        // Removing pending ticks first stops countdownTask from updating views after the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * This Handler is created during field initialisation on the main thread, so its runnables run
     * there and may update views.
     */
    Handler handler = new Handler();
    /**
     * Each tick either ends the countdown or shows the remaining time and schedules itself again.
     * For example, with 65,000 ms left it formats 65000 and posts again after 1000 ms.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            long stampTime = getServerTime();
            if (grabTime <= stampTime) {
                onCountdownEnd();
            } else {
                keywordText.setText(TimeFormatter.formatCountdown(grabTime - stampTime));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Clearing the queued ticks before refreshView stops this countdown from continuing alongside
     * the redraw.
     */
    private void onCountdownEnd() {
        handler.removeCallbacks(countdownTask);
        refreshView();
    }

    public void onShareClick(View v) {
        showSharePopupWindow(v);
    }

    public void showSharePopupWindow(View v) {
    }

    public void openLink(String link) {
        ActionReporter.reportGrabRedpaper(this, link);
    }

    private boolean downloading = false;

    /**
     * The grabbed check comes first, so a repeat tap after a successful claim only shows a message
     * and makes no second request.
     */
    public void onGrabClick(View v) {
        if (grabbed) {
            showMsg("您已领取过该红包");
        } else if (canGrab()) {
            grabCard();
        } else {
            showMsg("红包尚未准备好哦");
        }
    }

    public void grabCard() {
        // The hint is shown before the request and hidden again by both onError and onConfirmGrab.
        loadingHint.setVisibility(View.VISIBLE);
        ConfirmRedpaperCardGrabAuthTask task = new ConfirmRedpaperCardGrabAuthTask(this) {
            @Override
            public void onDataReceived(Object result) {
                onConfirmGrab((RCGrabUser) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                loadingHint.setVisibility(View.GONE);
                // Error code 1000 gets its own dialog with a no-op callback. Any other error shows
                // the server's message instead.
                if (error.getCode() == 1000) {
                    DialogUtils.showShareHintDialog(MartianRedpaperCardDetailActivity.this, keywordText,
                            "你的红包被好友抢走了", "邀请更多好友有机会要回红包",
                            "知道了", new DialogUtils.HintCallback() {
                                @Override
                                public void onKnown() {

                                }
                            });
                } else {
                    DialogUtils.showShareHintDialog(MartianRedpaperCardDetailActivity.this, keywordText, "红包领取失败！",
                            error.getMessage(), "知道了", null);
                }
            }

            // This empty override keeps the task from showing its own loading indicator, because
            // the page uses loadingHint instead.
            @Override
            protected void showLoading(boolean toShow) {
            }

            // Reached from onDataReceived with the cast result, and handles both a present and a
            // null result.
            public void onConfirmGrab(RCGrabUser result) {
                loadingHint.setVisibility(View.GONE);
                if (result != null) {
                    // The cached account is credited only when the user is logged in and an
                    // account exists. Coins are always added, deposit only when money is positive,
                    // and the account is then saved. For example, 100 coins plus a result of 20
                    // gives 120.
                    if (MartianConfigSingleton.getInstance().isLoggedIn()) {
                        MartianRPAccount account = MartianConfigSingleton.getInstance().rpAuthManager.getAccount();
                        if (account != null) {
                            account.setCoins(account.getCoins() + result.getCoins());
                            if (result.getMoney() > 0) {
                                account.setDeposit(account.getDeposit() + result.getMoney());
                            }
                            MartianConfigSingleton.getInstance().rpAuthManager.saveAccount(account);
                        }
                    }
                    if (result.getMoney() > 0) {
                        DialogUtils.showSuccessDialog(MartianRedpaperCardDetailActivity.this, keywordText, "获得现金奖励", (MoneyFormat.format(result.getMoney())
                                + "元 + " + result.getCoins() + "金币"), "朕知道了", null);
                    } else {
                        DialogUtils.showSuccessDialog(MartianRedpaperCardDetailActivity.this, keywordText, "    金币奖励    ", ("+" + result.getCoins()), "朕知道了", null);
                    }
                    // Setting grabbed before refreshView makes the redraw show the claimed state.
                    grabbed = true;
                    refreshView();
                } else {
                    DialogUtils.showShareHintDialog(MartianRedpaperCardDetailActivity.this, keywordText,
                            "红包领取失败！", "领取失败，遇到未知问题", "知道了", null);
                }
                // RESULT_OK is set for any received data, including a null result.
                setResult(Activity.RESULT_OK);
            }
        };
        // The task's own params object must get the card id before executeParallel sends the
        // request.
        MartianConfirmRedpaperCardGrabParams params = (MartianConfirmRedpaperCardGrabParams) task.getParams();
        params.setRcid(card.getRcid());
        task.executeParallel();
    }

    /**
     * The image width is 70% of the screen and the height is 1.5 times that width. For example, a
     * 1080 px screen gives a width of 756 and a height of 1134.
     */
    private void loadInteractionAd(final String codeId) {
        // 插屏广告图片宽度取屏幕宽度的 70%，高度为宽度的 1.5 倍
        double w = getScreenWidth();
        int width = (int) (w * 0.7);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, (int) (width * 1.5))
                .build();
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdDismiss() {

                    }
                });
                // A download listener is attached only when the ad's interaction type is download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // The flag allows the start message only once per activity instance,
                            // even though this callback fires repeatedly as the download
                            // progresses.
                            if (!downloading) {
                                downloading = true;
                                showMsg("开始下载" + appName);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
                // The ad is shown as soon as it loads, with no check of the activity's state.
                ad.showInteractionAd(MartianRedpaperCardDetailActivity.this);
            }

        });


    }
}
