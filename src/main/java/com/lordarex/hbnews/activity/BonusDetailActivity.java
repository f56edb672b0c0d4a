/*
 * Shows a reward screen for a bonus of money and coins, with an optional draw button, a native ad
 * slot, a floating ad and an optional game mission row. onCreate reads the bonus from saved state
 * or the launch intent and closes the screen when both amounts are non-positive. Otherwise it
 * fills the text and starts three independent loads: the URL mission, the native ad request and
 * the floating ad. The URL mission response is stored in urlMission, which both refreshDrawArea
 * and drawBonus read, and the first app of the ad response is rendered by showAd.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxWallView;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.adsdk.listener.AppTaskListListener;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.ads.VideoDetailAdsRequest;
import com.lordarex.hbnews.data.MissionItem;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.utils.LogUtil;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.api.AuthorizedRequest;
import com.lordarex.rpcard.request.UrlMissionParams;
import com.lordarex.rpcard.response.UrlMission;

public class BonusDetailActivity extends MartianBackableActivity {

    private TextView titleView;
    private TextView moneyView;
    private TextView drawHintView;
    private TextView drawView;
    private LinearLayout adsContainer;
    private FrameLayout floatAdsContainer;
    private FoxWallView floatAd;
    private LinearLayout missionsContainer;
    private VideoDetailAdsRequest adTaskManager;

    private String bonusType;
    private int bonusMoney;
    private int bonusCoins;
    private View adView;

    private UrlMission urlMission;
    private MissionItem gameMission;

    /**
     * Keys shared by start, which packs them into the launch bundle, and by onSaveInstanceState,
     * whose bundle onCreate reads back under the same names.
     */
    private static String EXTRA_BONUS_TYPE = "bonus_type";
    private static String EXTRA_BONUS_MONEY = "bonus_type_money";
    private static String EXTRA_BONUS_COINS = "bonus_type_coins";
    private static String EXTRA_BONUS_BOOKCOINS = "bonus_type_bookcoins";

    public static void start(MartianActivity activity, String bonusType, int money, int coins) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BONUS_TYPE, bonusType);
        bundle.putInt(EXTRA_BONUS_MONEY, money);
        bundle.putInt(EXTRA_BONUS_COINS, coins);
        activity.startActivity(BonusDetailActivity.class, bundle);
    }

    /**
     * Saves the current bonus so a recreated activity restores it from savedInstanceState instead
     * of reading the launch intent again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_BONUS_TYPE, bonusType);
        outState.putInt(EXTRA_BONUS_MONEY, bonusMoney);
        outState.putInt(EXTRA_BONUS_COINS, bonusCoins);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_detail);
        setBackable(true);
        initActionBar();

        // Saved state wins over intent extras; a missing int extra defaults to 0, which the check
        // below treats as a failed bonus.
        if (savedInstanceState != null) {
            bonusType = savedInstanceState.getString(EXTRA_BONUS_TYPE);
            bonusMoney = savedInstanceState.getInt(EXTRA_BONUS_MONEY);
            bonusCoins = savedInstanceState.getInt(EXTRA_BONUS_COINS);
        } else {
            bonusType = getIntent().getStringExtra(EXTRA_BONUS_TYPE);
            bonusMoney = getIntent().getIntExtra(EXTRA_BONUS_MONEY, 0);
            bonusCoins = getIntent().getIntExtra(EXTRA_BONUS_COINS, 0);
        }

        titleView = findViewById(R.id.bonus_title);
        moneyView = findViewById(R.id.bonus_money);
        drawHintView = findViewById(R.id.bonus_draw_hint);
        drawView = findViewById(R.id.bonus_draw);
        adsContainer = findViewById(R.id.bonus_ads_container);
        floatAdsContainer = findViewById(R.id.fr_float_ads_view);
        missionsContainer = findViewById(R.id.bonus_missions);

        // With both amounts zero or negative there is nothing to show, so the screen closes before
        // any mission or ad request starts; one positive amount is enough to continue.
        if (bonusMoney <= 0 && bonusCoins <= 0) {
            showMessage("获取奖励信息失败");
            finish();
            return;
        }
        // Without a type the title keeps the text set in the layout.
        if (!StringUtils.isEmpty(bonusType)) {
            titleView.setText(getString(R.string.bonus_title) + bonusType + getString(R.string.bonus_hint));
        }

        updateBonusText();

        loadUrlMission();

        addGameMission();

        adTaskManager = new VideoDetailAdsRequest(this);
        adTaskManager.setListener(new AppTaskListListener() {
            @Override
            public void onAppTaskListReceived(AppTaskList list, Object param) {
                // A null or empty list leaves the ad container untouched, and only the first app
                // is shown even when several arrive.
                if (list == null || list.getApps() == null || list.getApps().size() <= 0) {
                    return;
                }
                showAd(list.getApps().get(0));
            }
        });
        adTaskManager.requestAds();

        loadFloatAd();


        EventTracker.logBonusEvent(this, "奖励详情：进入");
    }

    /**
     * A task with its own customView is added to the container as is, and the container is passed
     * on for exposure. Other tasks get the card built by createAdView, which adds itself to the
     * container. Clearing the container first leaves only one ad on screen.
     */
    private void showAd(final AppTask task) {
        if (task == null) {
            return;
        }
        adsContainer.removeAllViews();
        View view = null;
        if (task.customView != null) {
            adsContainer.addView(task.customView.getView());
            view = adsContainer;
        } else {
            view = createAdView(task);
        }
        adTaskManager.exposeTask(task, view);
    }

    /**
     * Inflates the ad card, fills it from the task, appends it to adsContainer and returns it so
     * the caller can report its exposure; the card is also kept in adView for the click handler.
     */
    public View createAdView(final AppTask task) {
        adView = getLayoutInflater().inflate(R.layout.bonus_ads_item, null);
        ImageView posterView = (ImageView) adView.findViewById(R.id.bonus_ads_image);
        ImageView logoView = (ImageView) adView.findViewById(R.id.tv_ads_logo);
        ImageLoader.loadImage(AppTask.getPosterUrl(task), posterView, R.drawable.img_loading);
        TextView adTitleView = (TextView) adView.findViewById(R.id.bonus_ads_title);
        // Text falls back from desc to shortDesc to title; when all three are empty the title view
        // is hidden.
        if (!StringUtils.isEmpty(task.desc)) {
            adTitleView.setText(task.desc);
        } else if (!StringUtils.isEmpty(task.shortDesc)) {
            adTitleView.setText(task.shortDesc);
        } else if (!StringUtils.isEmpty(task.title)) {
            adTitleView.setText(task.title);
        } else {
            adTitleView.setVisibility(View.GONE);
        }
        // A toutiao ad shows the bundled icon_csj logo. A bae ad loads its logo from baseUrl with
        // icon_csj as the placeholder, but only when baseUrl is non-empty. Any other type hides
        // the logo.
        if ("toutiao".equalsIgnoreCase(task.appType)) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(this, R.drawable.icon_csj, logoView);
        } else if ("bae".equalsIgnoreCase(task.appType) && !StringUtils.isEmpty(task.baseUrl)) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(task.baseUrl, logoView, R.drawable.icon_csj);
        } else {
            logoView.setVisibility(View.GONE);
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adTaskManager.clickTask(BonusDetailActivity.this, task, adView);
            }
        });

        adsContainer.setVisibility(View.VISIBLE);
        adsContainer.addView(adView);
        return adView;
    }

    private void updateBonusText() {
        // MoneyFormat turns both integer amounts into text and joins them into one label.
        moneyView.setText(MoneyFormat.moneyAndCoinsText(MoneyFormat.formatMoney(bonusMoney), MoneyFormat.formatCoins(bonusCoins)));
    }

    private void addGameMission() {
        // The game mission row is added only when the config singleton allows it; otherwise the
        // missions container keeps only what the layout defines.
        if (MartianConfigSingleton.getInstance().shouldPlayMy()) {
            gameMission = new MissionItem(
                    110,
                    R.drawable.icon_game_hot,
                    "玩游戏赚金币，0.1元可提现",
                    "+10000元",
                    "试玩休闲游戏，完成相关任务，即可获得大量金币奖励，任务完成金币自动到账",
                    "立即前往",
                    R.drawable.martian_icon_person_balance, true);
            missionsContainer.addView(createMissionView(getLayoutInflater(), gameMission));
        }
    }

    /**
     * Returns null for a null mission. The row is tagged with mission.type, and its title is
     * parsed as HTML, falling back to desc; when both are empty the layout's text stays. A click
     * hands the mission to onMissionClicked.
     */
    public View createMissionView(LayoutInflater inflater,  final MissionItem mission) {
        if (mission == null) {
            return null;
        }
        View missionView = inflater.inflate(R.layout.bonus_mission_item, null);
        missionView.setTag(mission.type);
        TextView missionTitleView = (TextView) missionView.findViewById(R.id.bonus_mission_title);
        TextView missionButtonView = (TextView) missionView.findViewById(R.id.bonus_mission_button);

        if (!StringUtils.isEmpty(mission.title)) {
            missionTitleView.setText(Html.fromHtml(mission.title));
        } else if (!StringUtils.isEmpty(mission.desc)) {
            missionTitleView.setText(Html.fromHtml(mission.desc));
        }

        missionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMissionClicked(mission);
            }
        });
        return missionView;
    }

    private void onMissionClicked(MissionItem mItem) {
        // Only the mission type is passed on; the mission manager decides what to start.
        MartianConfigSingleton.getInstance().appHelper.handleMissionClick(this, mItem.type);
    }

    /**
     * Skipped entirely when ads are disabled, which leaves the draw area as the layout defines it.
     * Otherwise it sends an authorized request for position 1 in parallel. Errors and loading
     * states are ignored, and only a non-null response is stored and shown.
     */
    public void loadUrlMission() {
        if (MartianConfigSingleton.getInstance().isAdsDisabled()) {
            return;
        }
        AuthorizedRequest missionTask = new AuthorizedRequest(RPAuthManager.onStart(), UrlMissionParams.class, UrlMission.class) {
            @Override
            public void onDataReceived(Object data) {
                handleMission((UrlMission)data);
            }

            @Override
            public void onResultError(ErrorResult error) {}

            @Override
            protected void showLoading(boolean loading) {}

            public void handleMission(UrlMission mission) {
                // A null response keeps any earlier urlMission and the draw area unchanged.
                if (mission == null) {
                    return;
                }
                urlMission = mission;
                refreshDrawArea();
            }

        };
        ((UrlMissionParams) missionTask.getParams()).setPosition(1);
        missionTask.executeParallel();
    }

    /**
     * Without a mission, or with an empty URL, both draw views are hidden and nothing else is set.
     * Title and button text are applied only when non-empty, so an empty one keeps the layout's
     * default. Showing a title also logs an event carrying that title.
     */
    private void refreshDrawArea() {
        if (urlMission == null || StringUtils.isEmpty(urlMission.getUrl())) {
            drawHintView.setVisibility(View.GONE);
            drawView.setVisibility(View.GONE);
            return;
        } else {
            drawHintView.setVisibility(View.VISIBLE);
            drawView.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(urlMission.getTitle())) {
            drawHintView.setText(urlMission.getTitle());

            EventTracker.logBonusEvent(this, "互动展示-" + urlMission.getTitle());
        }
        if (!StringUtils.isEmpty(urlMission.getButtonText())) {
            drawView.setText(urlMission.getButtonText());
        }
    }

    /**
     * Public and taking a single View, the form Android requires for a click handler named by
     * android:onClick in a layout.
     */
    public void onBonusDrawClick(View v) {
        drawBonus();
    }

    public void drawBonus() {
        // The draw event is logged before the check below, so it is counted even when no mission
        // has arrived yet.
        EventTracker.logBonusEvent(this, "奖励详情：抽奖");

        // The button can be pressed before the response arrives, or when the response has no URL,
        // so the field is checked again here.
        if (urlMission == null || StringUtils.isEmpty(urlMission.getUrl())) {
            showMessage("获取信息失败");
            return;
        }

        EventTracker.logBonusEvent(this, "点击-" + urlMission.getTitle());

        ActivityWebViewActivity.openPageForResult(this, urlMission.getUrl(), false, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the early finish in onCreate, which returns before the ad manager
        // and the floating ad are created.
        if (adTaskManager != null) {
            adTaskManager.setListener(null);
        }
        if (floatAd != null) {
            floatAd.destroy();
        }
    }

    public void loadFloatAd() {
        if (MartianConfigSingleton.getInstance().isAdsDisabled()) {
            return;
        }
        // A second call replaces the previous floating ad: its view is removed from the container
        // before a new one is created and added.
        if (floatAd != null) {
            floatAdsContainer.removeAllViews();
            floatAd = null;
        }

        floatAd = new FoxWallView(this, null);
        floatAdsContainer.setVisibility(View.VISIBLE);
        floatAdsContainer.addView(floatAd);
        // Every callback writes a log line. Failure, close taps, clicks and exposures are also
        // tracked as bonus events; failure, close and exposure are prefixed with the app name.
        floatAd.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                LogUtil.log("========", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd() {
                EventTracker.logBonusEvent(BonusDetailActivity.this, getString(R.string.app_name) + "-奖励详情悬浮-失败");
                LogUtil.log("========", "onFailedToReceiveAd");
            }

            @Override
            public void onLoadFailed() {
                LogUtil.log("========", "onLoadFailed");
            }

            @Override
            public void onCloseClick() {
                LogUtil.log("========", "onCloseClick");
                EventTracker.logBonusEvent(BonusDetailActivity.this, getString(R.string.app_name) + "-奖励详情悬浮-点击");
            }

            @Override
            public void onAdClick() {
                EventTracker.logBonusEvent(BonusDetailActivity.this, "奖励详情：推啊悬浮");
                LogUtil.log("========", "onAdClick");
            }

            @Override
            public void onAdExposure() {
                LogUtil.log("========", "onAdExposure");
                EventTracker.logBonusEvent(BonusDetailActivity.this, getString(R.string.app_name) + "-奖励详情悬浮-展示");
            }
        });

        // 悬浮广告位 id
        floatAd.loadAd(287498);
    }
}
