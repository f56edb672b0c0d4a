/*
 * Shows the signed-in user's avatar, nickname, invite code, coin balance and money balance, plus a
 * menu of entries that open other screens and a banner of activities received over the event bus.
 * onCreateView binds the views and click handlers. If the user is logged in it fetches the account
 * first; otherwise refreshAccount paints the logged-out placeholders. After that it subscribes to
 * events. refreshAccount reads the auth token and cached account from MartianConfigSingleton and
 * calls loadAccount when the cached account is missing; loadAccount's callbacks call
 * refreshAccount again on both success and error. The banner is filled at most once per fragment
 * instance, from the first non-empty list, and is started and paused with the fragment's resume
 * and pause. Subscriptions live in rxManager from onCreateView until onDestroyView clears them.
 */
package com.lordarex.hbnews.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.request.auth.MartianPlaymyAppwallParams;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAboutActivity;
import com.lordarex.hbnews.activity.MartianAccountDetailActivity;
import com.lordarex.hbnews.activity.MartianCoinsIncomeActivity;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianMissionCenterActivity;
import com.lordarex.hbnews.activity.MartianHistoryMoneyListActivity;
import com.lordarex.hbnews.activity.MartianQuestionActivity;
import com.lordarex.hbnews.activity.MoneyRankListActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.ui.BannerItemHolder;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.DialogHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.mtbannerview.BannerHolderCreator;
import com.lordarex.mtbannerview.BannerViewHolder;
import com.lordarex.mtbannerview.MTBannerView;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthHelper;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.response.RPActivity;
import com.lordarex.rpcard.response.RPActivityList;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.helper.RpCardUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

public class AccountFragment extends MartianFragment implements View.OnClickListener {

    /**
     * Hint strings shown in guideHint. pickRandomHint indexes this array, so it must stay
     * non-empty, because Random.nextInt(0) throws IllegalArgumentException.
     */
    public static String[] hints = {"零门槛实时提现", "每晚24点金币自动兑零钱"};

    private CircleImageView avatar;
    private TextView nickname;
    private TextView inviteCode;
    private TextView coinsText;
    private TextView moneyText;

    private View coinsView;
    private View moneyView;

    private View loginView;
    public RxManager rxManager;

    private TextView guideHint;
    private View marketSetting;
    private View playmyView;
    private View playmyLine;

    /**
     * Holds the list most recently displayed by showBanner.
     */
    private List<RPActivity> activities;
    private MTBannerView banner;

    private LinearLayout userLayer;

    private View questionView;
    private View helpView;
    private View inviteeView;
    private View earnGuideView;
    private View incomeRankView;
    private View missionCenterView;
    private View wxGroupView;
    private ImageView wednesdayRuleView;
    private ImageView guideImage;
    private View marketLine;
    private View alipayPasswordView;
    private View bannerLine;

    /**
     * Set once showBanner has filled the banner. While it is true, later SYNC_ACTIVITIES lists are
     * ignored, and nothing in this class resets it.
     */
    private boolean bannerLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against container. The framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.martian_fragment_account, null);
        userLayer = (LinearLayout) view.findViewById(R.id.ac_user_layer);
        avatar = (CircleImageView) view.findViewById(R.id.tv_account_image);
        avatar.setOnClickListener(this);

        nickname = (TextView) view.findViewById(R.id.ac_nickname);
        nickname.setOnClickListener(this);

        inviteCode = (TextView) view.findViewById(R.id.ac_invitecode);

        coinsView = view.findViewById(R.id.martian_coins_view);
        coinsView.setOnClickListener(this);

        moneyView = view.findViewById(R.id.martian_money_view);
        moneyView.setOnClickListener(this);

        marketSetting = view.findViewById(R.id.martian_lv_setting_market);
        marketSetting.setOnClickListener(this);

        questionView = view.findViewById(R.id.martian_lv_question);
        questionView.setOnClickListener(this);
        questionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 调试模式下长按替换为测试uid
                if (ConfigSingleton.debugMode && MartianConfigSingleton.getInstance().isLoggedIn()) {
                    // The token is fetched, its uid swapped for the debug uid, and the same object
                    // is passed back through setAuthToken.
                    AuthToken authToken = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken();
                    authToken.setUid(RPAuthHelper.getDebugUid());
                    MartianConfigSingleton.getInstance().rpAuthManager.setAuthToken(authToken);
                }
                // Returning false leaves the long press unconsumed, so the ordinary click still
                // fires on release and opens the question screen.
                return false;
            }
        });
        banner = (MTBannerView) view.findViewById(R.id.activities_banner);
        bannerLine = view.findViewById(R.id.activities_line);

        inviteeView = view.findViewById(R.id.martian_lv_invitee);
        inviteeView.setOnClickListener(this);

        incomeRankView = view.findViewById(R.id.lv_income_rank);
        incomeRankView.setOnClickListener(this);

        missionCenterView = view.findViewById(R.id.lv_mission_center);
        missionCenterView.setOnClickListener(this);

        wednesdayRuleView = (ImageView) view.findViewById(R.id.account_wednesday_rule);
        wednesdayRuleView.setOnClickListener(this);

        marketLine = view.findViewById(R.id.market_line);

        alipayPasswordView = view.findViewById(R.id.lv_alipay_password);
        guideImage = (ImageView) view.findViewById(R.id.mc_guide);
        guideImage.setOnClickListener(this);

        alipayPasswordView.setVisibility(View.GONE);
        // This entry starts hidden. Its handler copies the key from MartianConfigSingleton to the
        // clipboard before launching the app, then shows a toast saying whether the launch worked.
        // If the app is not installed, it only shows a toast and leaves the clipboard untouched.
        alipayPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppTaskHelper.isAppInstalled(getMartianActivity(),"com.eg.android.AlipayGphone")) {
                    ClipboardManager myClipboard = (ClipboardManager) getMartianActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("alipay", MartianConfigSingleton.getInstance().getAlipayKey());
                    myClipboard.setPrimaryClip(myClip);
                    if(AppTaskHelper.launchApp((Context) getMartianActivity(),"com.eg.android.AlipayGphone")) {
                        showToast("正在跳转到支付宝");
                    }else {
                        showToast("跳转到支付宝失败");
                    }
                } else {

                    showToast("您尚未安装支付宝，请安装后领取");
                }
            }
        });

        wxGroupView = view.findViewById(R.id.lv_setting_wxgroup);
        wxGroupView.setOnClickListener(this);
        wxGroupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Switches off the static debugMode flag for the whole process. Returning false
                // lets the normal click still open the about screen.
                ConfigSingleton.debugMode = false;
                return false;
            }
        });

        helpView = view.findViewById(R.id.lv_setting_help);
        helpView.setOnClickListener(this);

        loginView = view.findViewById(R.id.login_view);
        coinsText = (TextView) view.findViewById(R.id.martian_account_coins);
        moneyText = (TextView) view.findViewById(R.id.martian_account_money);
        guideHint = (TextView) view.findViewById(R.id.news_guide_hint);

        playmyLine = view.findViewById(R.id.lv_playmy_line);
        playmyView = view.findViewById(R.id.lv_playmy);
        playmyView.setOnClickListener(this);

        earnGuideView = view.findViewById(R.id.lv_earn_guide);
        earnGuideView.setOnClickListener(this);
        // The earn guide is hidden below two login days: a count of 0 or 1 hides it, and 2 or more
        // keeps the layout's visibility.
        if (MartianConfigSingleton.getInstance().getLoginDays() < 2) {
            earnGuideView.setVisibility(View.GONE);
        }

        // The play entry and its divider are only ever made visible here. When shouldPlayMy is
        // false, they keep the visibility set in the layout.
        if (MartianConfigSingleton.getInstance().shouldPlayMy()) {
            playmyView.setVisibility(View.VISIBLE);
            playmyLine.setVisibility(View.VISIBLE);
        }

        // Logged-in users get a fetch first, with refreshAccount running from its callback.
        // Logged-out users get the placeholder texts immediately.
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            loadAccount();
        } else {
            refreshAccount();
        }

        // Subscriptions are made after the views are bound, because every handler writes into
        // them.
        registerEvents();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showRandomHint();
    }

    /**
     * Builds a fresh RxManager each time the view is created and subscribes to three messages.
     * Activity lists feed showBanner, tab selection refreshes only for TYPE_TWO, and a status
     * update always refreshes. onDestroyView clears all three.
     */
    public void registerEvents() {
        rxManager = new RxManager();
        rxManager.on(MessageConstants.SYNC_ACTIVITIES, new Action1<RPActivityList>() {
            @Override
            public void call(RPActivityList activityList) {
                // A null list is dropped here, before it reaches showBanner.
                if (activityList == null) {
                    return;
                }

                showBanner(activityList.getActivityList());
            }
        });

        rxManager.on(MessageConstants.VIDEO_TAB_SELECTED, new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                // The null test runs first, so a null position never reaches the comparison. Any
                // position other than TYPE_TWO is ignored.
                if (position == null || position != MessageConstants.TYPE_TWO) {
                    return;
                }

                refreshAccount();
            }
        });

        rxManager.on(MessageConstants.UPDATE_FRAGMENT_STATUS, new Action1<Boolean>() {
            @Override
            public void call(Boolean updateStatus) {
                refreshAccount();
            }

        });
    }

    /**
     * Routes each clickable view by its id; the long-press handlers set in onCreateView are
     * separate. The avatar and nickname go through checkLoginOrPrompt, and the coin and money
     * tiles go through openIncome, which does its own login check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_image:
            case R.id.ac_nickname: {
                // Opens the detail screen with request code 10002, only when checkLoginOrPrompt
                // returns true.
                if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    activity.openActivityForResult(MartianAccountDetailActivity.class, 10002);
                }
                break;
            }
            case R.id.mc_guide: {
                activity.openActivity(MartianQuestionActivity.class);
                break;
            }
            case R.id.martian_coins_view: {
                openIncome(true);
                break;
            }
            case R.id.martian_money_view: {
                openIncome(false);
                break;
            }

            case R.id.martian_lv_setting_market: {
                AppRater.setMarket(new GoogleMarket());
                AppRater.rateNow(getMartianActivity());
                // The rated flag is recorded right after rateNow is called, whether or not a
                // rating is actually left.
                MartianConfigSingleton.getInstance().markAppRated();
                break;
            }
            case R.id.martian_lv_question: {
                activity.openActivity(MartianQuestionActivity.class);
                break;
            }
            case R.id.lv_setting_help: {
                WebViewActivity.startWebViewActivity(getMartianActivity(), getString(R.string.martian_help_link), false);
                break;
            }

            case R.id.lv_setting_wxgroup: {
                openActivity(MartianAboutActivity.class);
                break;
            }
            case R.id.lv_income_rank: {
                activity.openActivity(MoneyRankListActivity.class);
                break;
            }
            case R.id.lv_mission_center: {
                activity.openActivity(MartianMissionCenterActivity.class);
                break;
            }
            case R.id.martian_lv_invitee: {
                activity.openActivity(MartianInviteFriendActivity.class);
                break;
            }

            case R.id.lv_earn_guide: {
                WebViewActivity.startWebViewActivity(getMartianActivity(), getString(R.string.martian_earn_help_link), false);
                break;
            }
            case R.id.lv_playmy: {
                openPlaymy();
                break;
            }
            case R.id.account_wednesday_rule: {
                showRuleDialog();
            }
        }
    }

    /**
     * Passing true opens the coin income screen and false opens the money history. A logged-out
     * user sees a message and the login popup instead.
     */
    private void openIncome(boolean coins) {
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            if (coins) {
                getMartianActivity().openActivity(MartianCoinsIncomeActivity.class);
            } else {
                getMartianActivity().openActivity(MartianHistoryMoneyListActivity.class);
            }
        } else {
            getMartianActivity().showMessage("请先登录");
            LoginLauncher.showLoginPopup(getMartianActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The token read on the last logged-in call to refreshAccount; it is written only there.
     */
    private AuthToken account;

    /**
     * Repaints the header and balances from MartianConfigSingleton. It returns early when the host
     * activity is null or finishing, since there is nothing to paint into.
     */
    public void refreshAccount() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            account = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken();
            if (account != null) {
                if (!StringUtils.isEmpty(account.getHeader())) {
                    ConfigSingleton.loadImage(account.getHeader(), avatar, new int[]{R.drawable.default_header, R.drawable.default_header, R.drawable.default_header});
                } else {
                    avatar.setImageResource(R.drawable.default_header);
                }

                if (!StringUtils.isEmpty(account.getNickname())) {
                    nickname.setText(account.getNickname());
                } else {
                    nickname.setText("我的昵称");
                }

                inviteCode.setVisibility(View.VISIBLE);
                // The invite code is the letter A followed by the uid; for example, uid 12345
                // shows A12345 after the label.
                inviteCode.setText("邀请码: A" + account.getUid());
            } else {
                avatar.setImageResource(R.drawable.default_header);
                nickname.setText("我的昵称");
                inviteCode.setVisibility(View.GONE);
            }

            MartianRPAccount rpAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRpAccount();
            if (rpAccount != null) {
                coinsText.setText(rpAccount.getCoins() + "");
                // Money and deposit are summed before formatting; for example, 150 and 50 become
                // formatMoney(200).
                moneyText.setText(MoneyFormat.formatMoney(Integer.valueOf(rpAccount.getMoney() + rpAccount.getDeposit())));

            } else {
                // No cached account yet, so fetch one. The balance texts keep their previous
                // values until the callback calls refreshAccount again.
                loadAccount();
            }
        } else {
            // Logged-out state: placeholder nickname, default avatar, zero coins and money, and
            // the invite code hidden.
            nickname.setText("点击登录");
            avatar.setImageResource(R.drawable.default_header);
            coinsText.setText(0 + "");
            moneyText.setText(0 + "");
            inviteCode.setVisibility(View.GONE);
        }
    }


    /**
     * Both callbacks ignore their argument and simply call refreshAccount, which reads the account
     * from rpAuthManager itself.
     */
    private void loadAccount() {
        RpCardUtils.fetchRpAccount(getMartianActivity(), new RpCardUtils.AccountCallback() {

            @Override
            public void onAccountLoaded(MartianRPAccount account) {
                refreshAccount();
            }

            @Override
            public void onError(ErrorResult error) {
                refreshAccount();
            }
        });
    }

    /**
     * Called from onStart, so a hint is drawn again each time the fragment starts. guideHint is
     * null until onCreateView has run.
     */
    public void showRandomHint() {
        if (guideHint != null) {
            guideHint.setText(pickRandomHint());
        }
    }

    /**
     * Makes a new Random on every call and returns a uniform pick; with two entries, nextInt(2)
     * yields index 0 or 1.
     */
    public String pickRandomHint() {
        Random rand = new Random();
        return hints[rand.nextInt(hints.length)];
    }

    /**
     * Shows the rule image in a dialog built with setCancelable(false). The tap listener on the
     * image is what dismisses it.
     */
    public void showRuleDialog() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        View view = getMartianActivity().getLayoutInflater().inflate(R.layout.martian_popupwindow_friend_rule, null);

        ImageView bgView = (ImageView) view.findViewById(R.id.rules_bg);
        bgView.setImageResource(R.drawable.bg_wednesday_rule_hint);

        final DialogFragment dialog = ListDialogFragment.create(getMartianActivity())
                .setCancelable(false)
                .setView(view)
                .show();

        // The listener is attached after show() because it needs the dialog reference that show()
        // returns.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * A null or empty list returns before the flag is set, so the banner stays hidden and a later
     * non-empty list can still fill it.
     */
    private void showBanner(List<RPActivity> activities) {
        if (bannerLoaded) {
            return;
        }
        if (activities == null || activities.size() <= 0) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerLine.setVisibility(View.VISIBLE);
        this.activities = activities;
        banner.setBannerPageClickListener(new MTBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View pageView, int position) {
                // Clicks on positions past the end of the list are ignored.
                if (activities == null || position >= activities.size()) {
                    return;
                }

                // This local named activity shadows the fragment's activity field, which is why
                // the popup call below spells out AccountFragment.this.activity.
                RPActivity activity = activities.get(position);
                // A dialog image takes precedence over a URL. An item with neither does nothing
                // and tracks no event.
                if (!StringUtils.isEmpty(activity.getDialogImage())) {
                    DialogHelper.showPushPopup(AccountFragment.this.activity, activity);
                    EventTracker.trackEvent(getActivity(), "banner", "dialog");
                } else if (!StringUtils.isEmpty(activity.getActivityUrl())) {
                    MartianConfigSingleton.getInstance().appHelper.openWebUrl(getMartianActivity(), activity.getActivityUrl());
                    EventTracker.trackEvent(getActivity(), "banner", "url");
                }
            }
        });

        banner.setPages(activities, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                // BannerItemHolder负责View展示，并与数据绑定
                return new BannerItemHolder();
            }
        });
        bannerLoaded = true;
        // Starts cycling pages; onPause and onResume pause and restart it afterwards.
        banner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // banner is null until onCreateView has run.
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.start();
        }
    }

    /**
     * Returns silently for logged-out users. Otherwise it builds the params from the token's uid
     * and token, turns them into a URL encoded as UTF8, opens that URL in the web view, and
     * records the PLAYMY action.
     */
    public void openPlaymy() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        MartianPlaymyAppwallParams request = new MartianPlaymyAppwallParams();
        request.setUid(MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getUid());
        request.setToken(MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getToken());
        String url = request.toHttpUrl("UTF8");
        WebViewActivity.startWebViewActivity(getMartianActivity(), url, false);
        MartianConfigSingleton.getInstance().recordAction("PLAYMY");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every subscription, so later events no longer reach refreshAccount or showBanner.
        if (rxManager != null) {
            rxManager.clear();
        }
    }
}
