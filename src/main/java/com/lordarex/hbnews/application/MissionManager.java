/*
 * Builds the reward-mission entries the app lists from integer mission codes, and sends a tapped
 * mission to the screen, web page or ad SDK flow it opens. getMissionItem turns a code into a
 * MissionItem with fixed text and icons; for some codes it reads an enabled flag from
 * MartianConfigSingleton. The get...Missions methods group those items and add entries gated by
 * config only when their switch or key is set. handleMissionClick, and handleRedpaperActivity
 * through it, route by the same codes, and several branches first require login through
 * checkLoginOrPrompt. A mina list loaded in the background is kept on the instance, and
 * getCurrentMina picks the first entry from it that is not marked closed.
 */
package com.lordarex.hbnews.application;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.request.auth.MartianPlaymyAppwallParams;
import com.lordarex.appwall.request.auth.MartianPlayxianAppwallParams;
import com.lordarex.appwall.response.MiDongMina;
import com.lordarex.appwall.response.MiDongMinaList;
import com.lordarex.appwall.task.auth.MinaListTask;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianInitMissionActivity;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianFriendRuleActivity;
import com.lordarex.hbnews.activity.MartianHistoryMoneyListActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardActivity;
import com.lordarex.hbnews.activity.MartianWeixinFansActivity;
import com.lordarex.hbnews.activity.MidongMissionActivity;
import com.lordarex.hbnews.data.MissionItem;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushListActivity;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libxianplay.view.AdListActivity;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.response.RPActivity;
import com.drabevia.sdk.mdsdk.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ml.sd.ugt.core.AdRecordManager;
import ml.sd.ugt.core.AdTipManager;
import ml.sd.ugt.core.task.FansTaskManager;

/**
 * Keeps the loaded mina list and the current pick between calls, so callers must reuse one
 * instance for getCurrentMina to keep its choice.
 */
public class MissionManager {
    /**
     * Null until loadMinaList's callback stores a list; only lists with a non-null, non-empty
     * getMinaList are stored.
     */
    private MiDongMinaList minaList;
    private Context context;
    /**
     * Cached pick returned by getCurrentMina; it is replaced only once its id is marked closed in
     * the config singleton.
     */
    private MiDongMina currentMina;

    /**
     * These codes are the missionType values that getMissionItem and handleMissionClick switch on;
     * 0 to 5 make up the basic group built by getBasicMissions.
     */
    public static final int MISSION_INVITE_FRIEND = 0;
    public static final int MISSION_READ_NEWS = 1;
    public static final int MISSION_WATCH_VIDEO = 2;
    public static final int MISSION_REDPAPER_CARD = 3;
    public static final int MISSION_SHARE_NEWS = 4;
    public static final int MISSION_SHARE_WEALTH = 5;

    /**
     * Codes 6 to 9 and 100 to 102 have no case in getMissionItem, which returns null for them, and
     * no case in handleMissionClick, where they fall to the empty default.
     */
    public static final int MISSION_RESERVED_6 = 6;
    public static final int MISSION_RESERVED_7 = 7;
    public static final int MISSION_RESERVED_8 = 8;
    public static final int MISSION_RESERVED_9 = 9;
 public static final int MISSION_RESERVED_100 = 100;

    public static final int MISSION_RESERVED_101 = 101;
    public static final int MISSION_RESERVED_102 = 102;
    /**
     * MONEY_INCOME, ALIPAY_ACTIVITY, WEIXIN_FANS and MASTER have click cases but no getMissionItem
     * entry, so no list builder here produces them; they are reached only by calling
     * handleMissionClick directly, for example from handleRedpaperActivity.
     */
    public static final int MISSION_MONEY_INCOME = 103;
    public static final int MISSION_ALIPAY_ACTIVITY = 104;
    public static final int MISSION_HOT_NEWS = 105;
    public static final int MISSION_WEIXIN_FOLLOW = 106;
    public static final int MISSION_PLAY_APP = 107;
    public static final int MISSION_ALIPAY_REDPAPER = 108;
    public static final int MISSION_NOVEL = 109;
    public static final int MISSION_PLAY_GAME = 110;
    public static final int MISSION_WEIXIN_FANS = 111;
    public static final int MISSION_SIMPLE_TASK = 112;

    /**
     * Codes 200 to 205; the new-user items among them are built with an extra enabled flag
     * computed from config when getMissionItem runs.
     */
    public static final int MISSION_WITHDRAW_VIP = 200;
    public static final int MISSION_FRESH_REDPAPER = 201;
    public static final int MISSION_NEWS_PLUS = 202;
    public static final int MISSION_NEWS_PLUS_VIDEO_DOUBLE = 203;
    public static final int MISSION_WITHDRAW_WEIXIN = 204;
    public static final int MISSION_MASTER = 205;

    /**
     * 301 lies outside every other range, which is why isValidMissionType tests it with its own
     * equality check.
     */
    public static final int MISSION_ALIPAY_AD = 301;


    /**
     * Package-private, so only classes in the application package can create a manager; the
     * context is kept as given.
     */
    MissionManager(Context context) {
        this.context = context;
    }

    /**
     * Whether the given value is a known mission type.
     *
     * @param missionType
     * @return true for the known mission ranges
     */
    public boolean isValidMissionType(Integer missionType) {
        // The null check must come first: the range tests below unbox the Integer, and unboxing
        // null would throw NullPointerException.
        if (missionType == null) {
            return false;
        }

        // Accepted ranges are 0 to 5, 103 to 112 and 200 to 205, plus 301 alone. A value such as
        // 9, 99, 150 or 206 is rejected. Keep these bounds in step when adding a constant.
        if (missionType >= MISSION_INVITE_FRIEND && missionType <= MISSION_SHARE_WEALTH
                || missionType >= MISSION_WITHDRAW_VIP && missionType <= MISSION_MASTER
                || missionType >= MISSION_MONEY_INCOME && missionType <= MISSION_SIMPLE_TASK
                || missionType == MISSION_ALIPAY_AD) {
            return true;
        }

        // Values of 100000 or more have no case in handleMissionClick, so they are not valid.
        return false;
    }

    /**
     * Builds a fresh MissionItem on every call, so the random count and the enabled flags reflect
     * config at the time of the call. Items are built in two ways: with eight arguments, or with
     * nine when a trailing enabled flag is added. Codes without a case return null; every builder
     * below passes only codes that have a case.
     */
    public MissionItem getMissionItem(int missionType) {
        switch (missionType) {
            case MISSION_INVITE_FRIEND:
                return new MissionItem(
                        MISSION_INVITE_FRIEND,
                        R.drawable.icon_mission_invite,
                        "邀请好友",
                        "+1000元",
                        "每邀请1名好友即可获得高额现金和金币奖励,"
                                + "好友阅读文章还会向您进贡双倍金币,首次邀请送8元+6000金币",
                        "立即邀请",
                        R.drawable.martian_icon_person_balance,
                        false
                );
            case MISSION_READ_NEWS:
                return new MissionItem(
                        MISSION_READ_NEWS,
                        R.drawable.icon_mission_news,
                        "阅读资讯",
                        "+10金币/篇",
                        "阅读每篇资讯可获得10金币,每天阅读资讯可获得大量金币",
                        "立即阅读",
                        R.drawable.martian_icon_person_gold,
                        false
                );
            case MISSION_WATCH_VIDEO:
                return new MissionItem(
                        MISSION_WATCH_VIDEO,
                        R.drawable.icon_mission_video,
                        "观看视频",
                        "+200金币/天",
                        "观看每个视频会根据视频时间长短获得奖励,每天观看视频可获得大量金币",
                        "立即观看",
                        R.drawable.martian_icon_person_gold,
                        false
                );
            case MISSION_REDPAPER_CARD:
                return new MissionItem(
                        MISSION_REDPAPER_CARD,
                        R.drawable.icon_mission_redpaper_card,
                        "偷好友红包",
                        "+10000金币",
                        "每邀请一位好友获得一个红包卡,红包卡每隔一段时间产生红包,拆红包可以获得大量现金和金币,好友越多红包越多",
                        "立即前往",
                        R.drawable.martian_icon_person_balance,
                        false
                );
            case MISSION_SHARE_NEWS:
                return new MissionItem(
                        MISSION_SHARE_NEWS,
                        R.drawable.icon_mission_share_news,
                        "分享资讯",
                        "+10金币/篇",
                        "每次阅读完资讯后分享到朋友圈可获得10金币",
                        "立即前往",
                        R.drawable.martian_icon_person_gold,
                        false
                );
            case MISSION_SHARE_WEALTH:
                return new MissionItem(
                        MISSION_SHARE_WEALTH,
                        R.drawable.icon_mission_share_wealth,
                        "晒收入",
                        "+10金币/次",
                        "每次晒收入可获得10金币,每天限量一次",
                        "立即前往",
                        R.drawable.martian_icon_person_gold,
                        false
                );
            case MISSION_ALIPAY_AD:
                return new MissionItem(
                        MISSION_ALIPAY_AD,
                        R.drawable.icon_alipay_ads,
                        "领支付宝10元红包",
                        "+10元",
                        "首次在支付宝手机客户端注册或登录的用户可获得10元现金红包",
                        "立即领取",
                        R.drawable.martian_icon_person_redpaper,
                        true
                );
           case MISSION_SIMPLE_TASK:
                return new MissionItem(
                        MISSION_SIMPLE_TASK,
                        R.drawable.icon_mission_redpaper_card,
                        "简单任务赚金币",
                        "+100元",
                        "试用指定应用，完成任务即可获得大量金币奖励！",
                        "立即前往",
                        R.drawable.martian_icon_person_balance,
                        true
                );
            case MISSION_WEIXIN_FOLLOW:
                return new MissionItem(
                        MISSION_WEIXIN_FOLLOW,
                        R.drawable.icon_app_hot,
                        "关注微信赚金币 new",
                        "+10000金币",
                        "关注指定微信公众号，即可获得大量金币奖励！限量疯抢！",
                        "立即前往",
                        R.drawable.martian_icon_person_gold,
                        true
                );
            case MISSION_HOT_NEWS:
                return new MissionItem(
                        MISSION_HOT_NEWS,
                        R.drawable.icon_mission_hot_news,
                        "24小时热文",
                        "+100金币/天",
                        "阅读每篇推送资讯可获得10金币,每天阅读资讯可获得大量金币",
                        "立即前往",
                        R.drawable.martian_icon_person_gold,
                        false
                );
            case MISSION_NOVEL:
                return new MissionItem(
                        MISSION_NOVEL,
                        R.drawable.icon_mission_novel,
                        "看小说赚钱",
                        "+100元",
                        "红包头条用户专属福利，看小说能赚钱",
                        "立即领取",
                        R.drawable.martian_icon_person_balance,
                        true
                );
            // The description is computed by buildAlipayDesc on each call, so it shows the current
            // Alipay key text.
            case MISSION_ALIPAY_REDPAPER:
                return new MissionItem(
                        MISSION_ALIPAY_REDPAPER,
                        R.drawable.icon_app_alipay_mission,
                        "领支付宝红包，每天一次",
                        "+0-99元",
                        buildAlipayDesc(),
                        "领取红包",
                        R.drawable.martian_icon_person_balance,
                        true
                );
            case MISSION_PLAY_GAME:
                return new MissionItem(
                        MISSION_PLAY_GAME,
                        R.drawable.icon_game_hot,
                        "玩游戏赚金币",
                        "+10000元",
                        "试玩休闲游戏，完成相关任务，即可获得大量金币奖励，任务完成金币自动到账",
                        "去试玩",
                        R.drawable.martian_icon_person_balance,
                        true
                );

            case MISSION_PLAY_APP:
                return new MissionItem(
                        MISSION_PLAY_APP,
                        R.drawable.icon_mission_app,
                        "玩应用赚金币",
                        "+100000金币",
                        "试用指定应用，完成任务即可获得高额金币奖励！",
                        "立即前往",
                        R.drawable.martian_icon_person_gold,
                        false
                );

            case MISSION_WITHDRAW_VIP:
                // nextInt(2000) gives 0 to 1999, so the count shown runs from 1000 to 2999; for
                // example a draw of 537 shows 1537. A new Random is made each time, so the number
                // changes on every rebuild.
                int leftCount = new Random().nextInt(2000) + 1000;
                int withdrawVip = MartianConfigSingleton.getInstance().getWithdrawVip();
                // Enabled only for withdrawVip values of 2 or more; a value of 1 or 0 builds a
                // disabled item.
                boolean enabled = (withdrawVip >= 2);
                return new MissionItem(
                        MISSION_WITHDRAW_VIP,
                        R.drawable.icon_mission_withdraw_vip,
                        "0.1元起提永久特权",
                        "剩余" + leftCount + "份",
                        "领取后即可拥有0.1元起提现永久VIP特权,体验零门槛提现秒到账的快感,限量疯抢!",
                        "立即领取",
                        R.drawable.martian_icon_person_redpaper,
                        true,
                        enabled
                );
            case MISSION_FRESH_REDPAPER:
                RPAuthManager2 authManager2  = MartianConfigSingleton.getInstance().rpAuthManager;
                // enabled was declared in the case above; it stays in scope for the whole switch
                // and is assigned here before use, so a reorder must keep that declaration ahead.
                // Because && short-circuits, a missing auth manager or account info gives false
                // before getFreshRedpaper is read. A count of 0 or less gives true.
                enabled = (authManager2 != null) && (authManager2.getAccountInfo() != null &&
                        authManager2.getAccountInfo().getFreshRedpaper() <= 0);
                return new MissionItem(
                        MISSION_FRESH_REDPAPER,
                        R.drawable.icon_mission_fresh_redpaper,
                        "领新手红包",
                        "最高+200元",
                        "新人专属红包，最高200元，还可获得随机金币，大礼包不容错过",
                        "立即领取",
                        R.drawable.martian_icon_person_balance,
                        true,
                        enabled
                );
            case MISSION_NEWS_PLUS:
                // Enabled when getNewsPlusVip is above 0. getNewUserMissions drops this item only
                // for -1, so a value of 0 still lists it as disabled.
                MissionItem item = new MissionItem(
                        MISSION_NEWS_PLUS,
                        R.drawable.icon_mission_news_plus,
                        "阅读双倍金币",
                        "+8000金币",
                        "新用户专享，领取后连续5天阅读新闻励双倍金币",
                        "立即领取",
                        R.drawable.martian_icon_person_gold,
                        true,
                        MartianConfigSingleton.getInstance().getNewsPlusVip() > 0
                );
                return item;
            case MISSION_NEWS_PLUS_VIDEO_DOUBLE:
                // Reuses the item variable declared in the case above; the enabled flag follows
                // getVideoPlusVip in the same way, above 0 means enabled.
                item = new MissionItem(
                        MISSION_NEWS_PLUS_VIDEO_DOUBLE,
                        R.drawable.icon_mission_video_plus,
                        "看视频双倍金币",
                        "+2000金币",
                        "新用户专享，领取后连续7天看视频奖励双倍金币",
                        "立即领取",
                        R.drawable.martian_icon_person_gold,
                        true,
                        MartianConfigSingleton.getInstance().getVideoPlusVip() > 0
                );
                return item;

            case MISSION_WITHDRAW_WEIXIN:
                return new MissionItem(
                        MISSION_WITHDRAW_WEIXIN,
                        R.drawable.icon_mission_withdraw,
                        "秒提1元到微信",
                        "+1元",
                        "完成指定任务，即可秒提1元到微信钱包",
                        "立即前往",
                        R.drawable.martian_icon_person_balance,
                        false
                );
            default:
                // Unknown codes give null rather than throwing.
                return null;
        }
    }

    /**
     * Always the same six items, in this order; each code has a case, so none of the entries is
     * null.
     */
    public List<MissionItem> getBasicMissions() {
        List<MissionItem> missions = new ArrayList<MissionItem>();
        missions.add(getMissionItem(MISSION_INVITE_FRIEND));
        missions.add(getMissionItem(MISSION_READ_NEWS));
        missions.add(getMissionItem(MISSION_WATCH_VIDEO));
        missions.add(getMissionItem(MISSION_REDPAPER_CARD));
        missions.add(getMissionItem(MISSION_SHARE_NEWS));
        missions.add(getMissionItem(MISSION_SHARE_WEALTH));
        return missions;
    }

    /**
     * Order is Alipay red packet, Alipay ad, novel, hot news. The first and third appear only when
     * getAlipayKey or getTtbookUrl2 is non-empty; the other two are always added.
     */
    public List<MissionItem> getFeaturedMissions() {
        List<MissionItem> missions = new ArrayList<MissionItem>();
        if (!StringUtils.isEmpty(MartianConfigSingleton.getInstance().getAlipayKey())) {
            missions.add(getMissionItem(MISSION_ALIPAY_REDPAPER));
        }
        missions.add(getMissionItem(MISSION_ALIPAY_AD));
        if (!StringUtils.isEmpty(MartianConfigSingleton.getInstance().getTtbookUrl2())) {
            missions.add(getMissionItem(MISSION_NOVEL));
        }
        missions.add(getMissionItem(MISSION_HOT_NEWS));
        return missions;
    }

    /**
     * Withdraw VIP and fresh red packet are always listed. The two double-coin items are left out
     * only when their config value is exactly -1; for example 0 lists a disabled item and 3 lists
     * an enabled one.
     */
    public List<MissionItem> getNewUserMissions() {
        List<MissionItem> missions = new ArrayList<MissionItem>();
        missions.add(getMissionItem(MISSION_WITHDRAW_VIP));
        missions.add(getMissionItem(MISSION_FRESH_REDPAPER));
        if (MartianConfigSingleton.getInstance().getNewsPlusVip() != -1) {
            missions.add(getMissionItem(MISSION_NEWS_PLUS));
        }

        if (MartianConfigSingleton.getInstance().getVideoPlusVip() != -1) {
            missions.add(getMissionItem(MISSION_NEWS_PLUS_VIDEO_DOUBLE));
        }

        return missions;
    }

    /**
     * The WeChat withdraw entry always comes first; each later entry depends on its own config
     * switch, in the order game, WeChat follow, simple task, play app.
     */
    public List<MissionItem> getExtraMissions() {
        List<MissionItem> missions = new ArrayList<MissionItem>();
        missions.add(getMissionItem(MISSION_WITHDRAW_WEIXIN));
        if (MartianConfigSingleton.getInstance().shouldPlayMy()) {
            missions.add(getMissionItem(MISSION_PLAY_GAME));
        }

        if (MartianConfigSingleton.getInstance().isWeixinFansEnabled()) {
            missions.add(getMissionItem(MISSION_WEIXIN_FOLLOW));
        }

        if (MartianConfigSingleton.getInstance().isMidongCpaEnabled()) {
            missions.add(getMissionItem(MISSION_SIMPLE_TASK));
        }

        if (MartianConfigSingleton.getInstance().isYouRiceEnabled()) {
            missions.add(getMissionItem(MISSION_PLAY_APP));
        }

        return missions;
    }

    /**
     * Codes with no case, including the reserved ones, reach the empty default and do nothing.
     * Branches guarded by checkLoginOrPrompt return at once when it reports false, so nothing
     * opens and no item is closed.
     */
    public void handleMissionClick(MartianActivity activity, int missionType) {
        switch (missionType) {
            case MISSION_INVITE_FRIEND:
                activity.openActivity(MartianInviteFriendActivity.class);
                break;
            case MISSION_READ_NEWS:
                // Read news and share news both open MainActivity with 0; watch video passes 1
                // instead.
                MainActivity.launchFromMartian(activity, 0);
                break;
            case MISSION_WATCH_VIDEO:
                // Video needs a getVideoType above 0; 0 or a negative value only shows a message.
                if (MartianConfigSingleton.getInstance().getVideoType() > 0) {
                    MainActivity.launchFromMartian(activity, 1);
                } else {
                    activity.showMsg("暂时不支持视频");
                }
                break;
            case MISSION_REDPAPER_CARD:
                activity.openActivity(MartianRedpaperCardActivity.class);
                // The redpaper card event is tracked after the screen is requested, on every tap.
                EventTracker.trackRedpaperCard(activity, "redpaper_card");
                break;
            case MISSION_SHARE_NEWS:
                MainActivity.launchFromMartian(activity, 0);
                break;
            case MISSION_SHARE_WEALTH:
                activity.openActivity(MartianHistoryMoneyListActivity.class);
                break;
            case MISSION_MONEY_INCOME:
                activity.openActivity(MartianHistoryMoneyListActivity.class);
                break;
            case MISSION_ALIPAY_ACTIVITY:
                openPlayxianAppwall(activity);
                break;
            case MISSION_HOT_NEWS:
                activity.openActivity(MartianNewsPushListActivity.class);
                break;
            case MISSION_WEIXIN_FOLLOW:
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    return;
                }
                // startAdTask sets the ad user id and turns the ad record manager on before the
                // fans screen opens; it repeats the login check, which has just passed.
                startAdTask(activity);
                activity.openActivity(MartianWeixinFansActivity.class);
                break;
            case MISSION_PLAY_APP:
                // start offer wall
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    return;
                }
                // startPlayAppTask must run before showOfferWall, because it sets the user id,
                // enables and inits AdRecordManager, which the offer wall then uses.
                startPlayAppTask(activity);
                AdRecordManager.getInstance((Context) activity).showOfferWall();
                break;
            case MISSION_ALIPAY_REDPAPER:
                // Looks for the Alipay app by package name. The Alipay key is put on the clipboard
                // before the launch, which matches the description from buildAlipayDesc that says
                // the key was copied. Whether the launch succeeded decides which message is shown.
                if (AppTaskHelper.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("alipay",
                            MartianConfigSingleton.getInstance().getAlipayKey());
                    clipboard.setPrimaryClip(clip);
                    if (AppTaskHelper.launchApp((Context) activity, "com.eg.android.AlipayGphone")) {
                        activity.showMsg("正在跳转到支付宝");
                    } else {
                        activity.showMsg("跳转到支付宝失败");
                    }
                } else {
                    activity.showMsg("您尚未安装支付宝，请安装后领取");
                }
                break;
            case MISSION_ALIPAY_AD:
                // The URL comes from the config manager's current config each time, so a config
                // reload changes where this opens.
                WebViewActivity.startWebViewActivity(activity,
                        MartianConfigSingleton.getInstance().configManager.getConfig().getAlipayActivityUrl(), false);
                break;
            case MISSION_NOVEL:
                WebViewActivity.startWebViewActivity(activity, MartianConfigSingleton.getInstance().getTtbookUrl2(), false);
                break;
            case MISSION_PLAY_GAME:
                // Marks the item closed under its code as text, "110", in the same closed-item
                // store that getCurrentMina checks with mina ids, then opens the wall.
                MartianConfigSingleton.getInstance().closeItem("" + MISSION_PLAY_GAME);
                openPlaymyAppwall(activity);
                break;
            case MISSION_WEIXIN_FANS:
                // getCurrentMina refreshes the pick before it is used.
                MartianWeixinFansActivity.start(activity, getCurrentMina());
                break;
            case MISSION_SIMPLE_TASK:
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    return;
                }
                // The Midong AdManager is set up with the user's ad id on every tap, just before
                // MidongMissionActivity opens.
                AdManager.getInstance(activity)
                        .initWithFullConfig(activity,
                                "YOUR_MIDONG_APP_ID",
                                MartianConfigSingleton.getInstance().getAdUserId(),
                                "YOUR_MIDONG_APP_KEY");
                activity.openActivity(MidongMissionActivity.class);
                break;
            case MISSION_WITHDRAW_WEIXIN:
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    return;
                }
                // Closes the item as "204" before the screen is opened for result with request
                // code 108.
                MartianConfigSingleton.getInstance().closeItem("" + MISSION_WITHDRAW_WEIXIN);
                activity.openActivityForResult(MartianInitMissionActivity.class, 108);
                break;
            case MISSION_MASTER:
                activity.openActivity(MartianFriendRuleActivity.class);
                break;
            // -1 has no named constant and isValidMissionType rejects it. It takes the same path
            // as WITHDRAW_WEIXIN, including request code 108, but closes no item.
            case -1:
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
                    return;
                }
                activity.openActivityForResult(MartianInitMissionActivity.class, 108);
                break;
            default:
                break;
        }
    }

    /**
     * After login passes, builds the app-wall parameters from the logged-in user's uid and token
     * in rpAuthManager, then opens AdListActivity on the URL those parameters produce with the
     * "UTF8" charset name.
     */
    public void openPlayxianAppwall(MartianActivity activity) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
            return;
        }

        MartianPlayxianAppwallParams params = new MartianPlayxianAppwallParams();
        params.setUid(MartianConfigSingleton.getInstance().rpAuthManager.getUserInfo().getUid());
        params.setToken(MartianConfigSingleton.getInstance().rpAuthManager.getUserInfo().getToken());
        AdListActivity.startWithUrl(activity, params.toHttpUrl("UTF8"));
    }

    /**
     * Order matters: the user id, enabled flag, tip title and theme colour are all set before init
     * is called last. Returns without touching the SDK when the user is not logged in.
     */
    public void startPlayAppTask(MartianActivity activity) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
            return;
        }

        AdRecordManager.getInstance((Context) activity).setUserId(MartianConfigSingleton.getInstance().getAdUserId());
        AdRecordManager.getInstance((Context) activity).setEnabled(true);
        AdTipManager.getInstance(activity).setTitle("玩应用赚金币");
        AdTipManager.getInstance(activity).setThemeColor(ContextCompat.getColor(activity, R.color.theme_light_red));
        AdRecordManager.getInstance((Context) activity).init();
    }

    /**
     * Sets the ad user id and enables AdRecordManager, then calls release on FansTaskManager;
     * nothing is set up when login fails.
     */
    public void startAdTask(MartianActivity activity) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
            return;
        }

        AdRecordManager.getInstance((Context) activity).setUserId(MartianConfigSingleton.getInstance().getAdUserId());
        AdRecordManager.getInstance((Context) activity).setEnabled(true);
        FansTaskManager.getInstance(activity).release();
    }

    /**
     * Sets the "MISSION_PLAYMY" flag before opening the wall. Apart from that it matches
     * openPlayxianAppwall, but uses the Playmy parameter class.
     */
    public void openPlaymyAppwall(MartianActivity activity) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(activity)) {
            return;
        }

        MartianConfigSingleton.getInstance().setFlag("MISSION_PLAYMY");
        MartianPlaymyAppwallParams params = new MartianPlaymyAppwallParams();
        params.setUid(MartianConfigSingleton.getInstance().rpAuthManager.getUserInfo().getUid());
        params.setToken(MartianConfigSingleton.getInstance().rpAuthManager.getUserInfo().getToken());
        AdListActivity.startWithUrl(activity, params.toHttpUrl("UTF8"));
    }

    /**
     * When an Alipay password is configured, the key is embedded twice: once as the search text
     * and once as the copied text. Otherwise a fixed generic description is returned.
     */
    private String buildAlipayDesc() {
        if (MartianConfigSingleton.getInstance().hasAlipayPassword()) {
            return "打开支付宝搜索\"" + MartianConfigSingleton.getInstance().getAlipayKey()
                    + "\"，立即领红包。（已复制\"" + MartianConfigSingleton.getInstance().getAlipayKey() + "\"到剪贴板，每天限领一次）";
        }
        return "点击进入支付宝领取现金红包,每天限领一次";
    }

    /**
     * Does nothing when logged out. The task runs through executeParallel; loading state and
     * errors are ignored, so on failure minaList keeps its previous value.
     */
    public void loadMinaList(MartianActivity activity) {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }

        new MinaListTask(activity) {
            @Override
            public void onDataReceived(Object o) {
                // The callback delivers an Object, which is cast to MiDongMinaList before the
                // checks below.
                handleMinaList((MiDongMinaList) o);
            }

            @Override
            protected void showLoading(boolean isShow) {

            }

            @Override
            protected void onError(ErrorResult err) {
            }

            public void handleMinaList(MiDongMinaList list) {
                // A null or empty result is ignored, so a stored non-empty list is never
                // overwritten by an empty one.
                if (list == null || list.getMinaList() == null
                        || list.getMinaList().size() == 0) {
                    return;
                }

                // Inside the anonymous task, MissionManager.this is needed to reach the outer
                // field rather than a member of the task.
                MissionManager.this.minaList = list;
            }

        }.executeParallel();
    }

    /**
     * Keeps the current pick until its id is closed, then scans the list in order for the first
     * open id. For example, with [A, B] and A closed, B is chosen. When no entry is open,
     * currentMina is left as it was.
     */
    public MiDongMina getCurrentMina() {
        if (currentMina == null || MartianConfigSingleton.getInstance().isItemClosed(currentMina.getId())) {
            // getMinaList is only non-null here because stored lists already passed the non-null,
            // non-empty check in handleMinaList.
            if (minaList != null && minaList.getMinaList().size() > 0) {
                for (MiDongMina mina : minaList.getMinaList()) {
                    if (!MartianConfigSingleton.getInstance().isItemClosed(mina.getId())){
                        currentMina = mina;
                        break;
                    }
                }
            }
        }
        return currentMina;
    }

    /**
     * Returns null until a non-empty list has been loaded.
     */
    public MiDongMinaList getMinaList() {
        return minaList;
    }

    public void handleRedpaperActivity(MartianActivity activity, RPActivity rpActivity) {
        // Returns quietly for a null or finishing activity or a missing rpActivity, so nothing is
        // closed in those cases.
        if (activity == null || activity.isFinishing() || rpActivity == null) {
            return;
        }

        // The activity id is cast to int and closed as its decimal text, for example 12 becomes
        // "12". This happens before routing and even when neither branch below runs.
        MartianConfigSingleton.getInstance().closeItem("" + (int) rpActivity.getActivityId());
        // Validity is asked of the singleton's appHelper. A valid mission code is routed like a
        // tap; otherwise a non-empty activity URL is opened with auth; otherwise nothing happens.
        if (MartianConfigSingleton.getInstance().appHelper.isValidMissionType(rpActivity.getMissionType())) {
            handleMissionClick(activity, rpActivity.getMissionType());
        } else if (!StringUtils.isEmpty(rpActivity.getActivityUrl())) {
            openWebUrl(activity, rpActivity.getActivityUrl());
        }
    }

    public void openWebUrl(MartianActivity activity, String url) {
        // uid and token stay as empty strings when there is no auth manager or user info, so the
        // page still opens, only without credentials.
        String uid = "";
        String token = "";
        RPAuthManager2 authManager2 = MartianConfigSingleton.getInstance().rpAuthManager;
        if (authManager2 != null && authManager2.getUserInfo() != null) {
            // getUid returns an object, so toString turns it into the text the web view expects.
            uid = authManager2.getUserInfo().getUid().toString();
            token = authManager2.getUserInfo().getToken();
        }
        // The app channel is passed along with the URL and credentials on every call.
        WebViewActivity.startWebViewActivityWithAuth(activity, url, false, uid, token,
                MartianConfigSingleton.getInstance().getChannel());
    }

    private void showPushPopup(MartianActivity activity, String popupImgUrl) {
        if (activity == null) {
            return;
        }
        // Inflated with a null parent, so the layout's root parameters are not applied until the
        // dialog hosts it.
        View popupView = activity.getLayoutInflater().inflate(R.layout.martian_popupwindow_push, null);
        ImageView rulesBg = (ImageView) popupView.findViewById(R.id.rules_bg);

        ImageView close = (ImageView) popupView.findViewById(R.id.rd_close);

        // The same default drawable fills all three image-loader slots of the array.
        MartianConfigSingleton.loadImage(popupImgUrl, rulesBg,
                new int[]{
                        R.drawable.image_loading_default_horizontal,
                        R.drawable.image_loading_default_horizontal,
                        R.drawable.image_loading_default_horizontal});

        // Back and cancel are disabled, but a touch outside the dialog still dismisses it.
        ListDialogFragment.ListDialogBuilder builder =
                ListDialogFragment.create(activity)
                .setView(popupView).setCancelable(false)
                .setCanceledOnTouchOutside(true);
        DialogFragment dialog = builder.build();
        // The close icon dismisses the dialog built just above; dialog is captured by the
        // listener, so it must stay effectively final.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
