/*
 * Runs the friend red-packet screen, which has four parts: a grid of cards to grab, a horizontal
 * strip of the user's own cards, a rotating marquee line, and floating ad entrances. onCreateView
 * binds the views and starts the avatar and marquee loads, and onStart fetches the grid (type 1)
 * and the strip (type 0), each of which rebuilds its own adapter. Tapping a grid card runs a chain
 * of checks and then a pre-grab request, whose result leads to a share popup, an appwall task
 * offer or the card detail page. Most prompts are PopupWindows shown through a ...Delayed wrapper
 * posted on tipsSwitcher, and most of their dismiss listeners reload the grid once every slot has
 * expired. Fields such as floatTask, appwallTask, grabMoney, shareBitmap and the share texts are
 * shared state that one flow writes and a later flow reads.
 */
package com.lordarex.hbnews.account;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionWallView;
import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.appwall.request.auth.MartianClaimAppwallParams;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.appwall.task.auth.AppwallTaskRequest;
import com.lordarex.appwall.task.auth.ClaimAppwallRequest;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardDetailActivity;
import com.lordarex.hbnews.activity.MartianShareImageUrlActivity;
import com.lordarex.hbnews.activity.MartianWXVirtualAllRedpaperCardListActivity;
import com.lordarex.hbnews.activity.MartianWXVirtualFriendRedpaperActiveActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.appwall.activity.MartianAppwallTaskListActivity;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.widget.HorizontalListView;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.adapter.HorizontalRedpaperAdapter;
import com.lordarex.rpcard.adapter.RedpaperGridAdapter;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.auth.MartianActiveRedpaperCardParams;
import com.lordarex.rpcard.request.auth.MartianGetRedpaperCardsParams;
import com.lordarex.rpcard.request.auth.MartianPreGrabRedpaperCardParams;
import com.lordarex.rpcard.response.RCGrabUser;
import com.lordarex.rpcard.response.RCGrabUserList;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.RPWithdrawOrderList;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.rpcard.response.RedpaperCardList;
import com.lordarex.rpcard.api.GrabUsersRequest;
import com.lordarex.rpcard.api.WithdrawOrderListRequest;
import com.lordarex.rpcard.auth.task.ActiveRedpaperCardAuthTask;
import com.lordarex.rpcard.auth.task.PreGrabRedpaperCardAuthTask;
import com.lordarex.rpcard.auth.task.RedpaperCardsTask;
import com.lordarex.rpcard.ui.MartianNumberAnimTextView;
import com.lordarex.rpcard.ui.TipsSlowRotator;
import com.lordarex.rpcard.ui.TipsTextSwitcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;

import rx.functions.Action1;

/*
友间红包
 */

public class FriendRedpaperFragment extends MartianFragment implements View.OnClickListener {

    /**
     * Strip of the user's own cards, filled by showHorizontalCards from the type 0 request.
     * loadCards hides it and shows friendCardButton instead when the user is logged out or the
     * activity is gone.
     */
    private HorizontalListView activeCardList;
    private GridView redpaperGrid;//红包grid view
    /**
     * Marquee lines, built once by whichever marquee loader gets data first. loadWithdrawMarquee
     * returns at once if this is already set, and loadGrabMarquee fills it only while it is null.
     */
    private String[] marqueeTexts;//跑马灯文字
    private LinearLayout loadingHint;//加载中
    private MartianNumberAnimTextView numberAnimText;
    private ImageView friendCardButton;//好友主页短卡片按钮
    private TextView tipsTextView;//活动主页短卡片文本
    private ImageView inviteButton;//好友主页分享红包图标
    private RedpaperGridAdapter redpaperAdapter;//grid view适配器
    private ImageView userHeader;//用户头像
    private TextView inviteCodeText;//推荐码

    private View tipsView;//跑马灯
    /**
     * Amount from the last grab result with money above zero. getShareText reads it to put the
     * amount into the share sentence, and a grab with zero money leaves the old value in place.
     */
    private int grabMoney = 0;//用户领到的金额
    private ImageView appwallEntrance;//appwall任务入口
    private ImageView floatAds;//悬浮广告入口
    private TipsTextSwitcher tipsSwitcher;
    private View rcLine;//右边的线
    private HorizontalRedpaperAdapter horizontalAdapter;
    private View moreCardView;//更多按钮
    private CircleImageView rcHeaderOne;
    private CircleImageView rcHeaderTwo;
    private CircleImageView rcHeaderThree;
    /**
     * Float-ad tasks received through FLOAT_ADS_SYNC. pickRandomTask removes each task it returns,
     * so the list gets shorter with every pick until it is empty.
     */
    private AppTaskList appTaskList;//浮窗广告任务
    private RxManager rxManager;
    /**
     * Float-ad task chosen by pickFloatTask. refreshFloatAds uses its promote type to choose
     * between the image entrance and the lion wall view, and its title, homepage URL and
     * description can replace the texts of a grab share.
     */
    private AppTask floatTask;//当前要显示的浮窗广告任务
    /**
     * Task loaded by checkAppwallTask and replaced by the claim result. showAppwallDialog and
     * claimAppwallTask read it, so it must be set before either runs.
     */
    private MartianAppwallTask appwallTask;//当前要领取的appwall任务
    private String defaultValue = "0";
    /**
     * Rotation period in milliseconds for the withdraw marquee; the grab marquee passes 5000
     * directly instead.
     */
    private static final int MARQUEE_INTERVAL = 3000;
    /**
     * With 10 or more strip cards a "more" card is appended at position 10, and a tap on position
     * 10 opens the activation screen.
     */
    private static final int HEADER_SHOW_LIMIT = 10;//头像阈值
    /**
     * A grab count above 2 (3 or more) turns on the grid adapter's flag and sends grabs that don't
     * lead to a share into the appwall task offer instead of the detail page.
     */
    private static final int APPWALL_GRAB_LIMIT = 2;
    private LionWallView lionWallView;
    private FrameLayout floatAdsView;
    /**
     * Time in milliseconds of the last grid tap, rejected or not, used for the 1500 ms tap
     * throttle.
     */
    private long lastGrabTime = 0;
    /**
     * User avatar decoded on a background thread and used as the share thumbnail. When it is null
     * or recycled, the WeChat shares fall back to the launcher icon resource.
     */
    private Bitmap shareBitmap;
    /**
     * Set to true each time the share popup opens and to false only by its confirm button. When
     * the popup is dismissed while this is true, the "share required" failure hint is shown.
     */
    private boolean shareCancelled = true;
    /**
     * Public share texts. The WeChat share methods overwrite both before each share, and this
     * initial value is computed when the fragment is constructed.
     */
    public String shareTitle = getUserNickname() + "刚刚偷走您一个现金红包，赶快抢回来！！！";
    public String shareContent = "";
    /**
     * True when the current share uses floatTask's texts. The share callbacks read it to pick the
     * report label, and each WeChat share call resets it first.
     */
    private boolean tuiaShare = false;
    /**
     * Nickname from the last grid card tapped. The type 2 "ask friends" share puts it into its
     * title.
     */
    private String grabberNickname = "";
    Random random = new Random();
    /**
     * Avatar URL of the card being grabbed, shown in the share popup's header image when it is not
     * empty.
     */
    private String shareImageUrl;

    public static FriendRedpaperFragment newInstance() {
        return new FriendRedpaperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_ attributes in the XML are not
        // applied against any parent.
        View view = inflater.inflate(R.layout.martian_fragment_friend_redpaper, null);
        loadingHint = (LinearLayout) view.findViewById(R.id.fr_loading_hint);
        userHeader = (ImageView) view.findViewById(R.id.fr_user_header);
        appwallEntrance = (ImageView) view.findViewById(R.id.fr_appwall_entrance);
        appwallEntrance.setOnClickListener(this);
        // The APPWALL_TASK flag is set by claimAppwallTask after an app task is claimed, so from
        // then on the entrance shows whenever this view is built.
        if (MartianConfigSingleton.getInstance().hasFlag("APPWALL_TASK")) {
            appwallEntrance.setVisibility(View.VISIBLE);
        } else {
            appwallEntrance.setVisibility(View.GONE);
        }
        tipsSwitcher = (TipsTextSwitcher) view.findViewById(R.id.tipsTextSwitcher);
        tipsTextView = (TextView) view.findViewById(R.id.martian_tipsTextSwitcher);
        tipsTextView.setOnClickListener(this);//点击活动主页面文字
        friendCardButton = (ImageView) view.findViewById(R.id.martian_redpaper_card_friend);
        friendCardButton.setOnClickListener(this);//发送好卡片
        activeCardList = (HorizontalListView) view.findViewById(R.id.martian_rc_activeview);
        redpaperGrid = (GridView) view.findViewById(R.id.friend_redpaper_gridview);
        inviteCodeText = (TextView) view.findViewById(R.id.fr_invite_code);
        // Needs inviteCodeText, which is bound on the line above. It stays at its layout
        // visibility when there is no uid or when invite links are enabled.
        showInviteCode();//显示邀请码
        inviteButton = (ImageView) view.findViewById(R.id.fr_invite_button);
        inviteButton.setOnClickListener(this);
        floatAds = (ImageView) view.findViewById(R.id.fr_float_ads);
        floatAds.setOnClickListener(this);
        floatAdsView = (FrameLayout) view.findViewById(R.id.fr_float_ads_view);
        tipsView = view.findViewById(R.id.martian_tips_view);
        tipsView.setOnClickListener(this);
        rcLine = view.findViewById(R.id.martian_rcline);
        moreCardView = view.findViewById(R.id.martian_more_rcard_view);
        moreCardView.setOnClickListener(this);
        rcHeaderOne = (CircleImageView) view.findViewById(R.id.rc_header_one);
        rcHeaderTwo = (CircleImageView) view.findViewById(R.id.rc_header_two);
        rcHeaderThree = (CircleImageView) view.findViewById(R.id.rc_header_three);
        // Subscriptions and the avatar and marquee loads start once per view creation. The two
        // card lists are fetched in onStart instead, so they refresh each time the fragment
        // becomes visible.
        registerRxEvents();
        loadUserHeader();
        loadGrabMarquee();
        return view;
    }


    /**
     * Each call makes a new RxManager. onDestroy clears it so events stop reaching this fragment.
     */
    public void registerRxEvents() {
        rxManager = new RxManager();
        rxManager.on(MessageConstants.UPDATE_FRAGMENT_STATUS, new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // The Boolean payload is ignored. The grid loads only if it has never been built;
                // once redpaperAdapter exists, this event does nothing.
                if (redpaperAdapter == null) {
                    loadRedpaperCards();
                }
            }
        });
        rxManager.on(MessageConstants.FLOAT_ADS_SYNC, new Action1<AppTaskList>() {
            @Override
            public void call(AppTaskList result) {
                // A null payload keeps the previous task list and floatTask.
                if (result == null) {
                    return;
                }
                appTaskList = result;
                // The pick has to come before the refresh so that refreshFloatAds sees the newly
                // chosen task. If the user is logged out, both calls return without changes.
                pickFloatTask();
                //刷新悬浮广告
                refreshFloatAds();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both lists are requested again on each start, and the grid response replaces
        // redpaperAdapter with a new one.
        loadRedpaperCards();
        loadCards();
    }

    @Override
    public void onClick(View v) {
        // tipsTextView and tipsView also use this listener, but they have no case here, so their
        // taps fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.fr_float_ads://领取浮窗广告任务
                openFloatTask();
                break;
            case R.id.fr_appwall_entrance://悬浮入口
                openActivity(MartianAppwallTaskListActivity.class);
                break;
            case R.id.martian_redpaper_card_friend:
                openActivity(MartianInviteFriendActivity.class);
                break;
            case R.id.fr_invite_button:
                showInviteDialog(getMartianActivity(), tipsSwitcher);
                break;
            case R.id.martian_more_rcard_view:
                openActivity(MartianWXVirtualAllRedpaperCardListActivity.class);
                break;
            default:
                break;
        }
    }

    //展示我的红包卡规则
    public void showRulePopup() {
        // 利用layoutInflater获得View
        View menuView = getMartianActivity().getLayoutInflater().inflate(R.layout.martian_popupwindow_friend_rule, null);
        // The rule image is also the close control: tapping it dismisses the dialog fragment that
        // is created two lines below.
        ImageView ruleBg = (ImageView) menuView.findViewById(R.id.rules_bg);
        ruleBg.setImageResource(R.drawable.bg_first_friend_rule);
        // The dialog fragment is captured by the click listener below, so it must be created
        // before that listener is set.
        DialogFragment dialogFragment = ListDialogFragment.create(getMartianActivity()).setCustomView(menuView).show();
        ruleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Does nothing until pickFloatTask has chosen a task, for example before the first
     * FLOAT_ADS_SYNC event arrives.
     */
    public void openFloatTask() {
        if (floatTask != null) {
            claimFloatTask(floatTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the ad view and drops all Rx subscriptions. An event that arrives after this no
        // longer touches the released views.
        if (lionWallView != null) {
            lionWallView.destroy();
        }
        if (rxManager != null) {
            rxManager.clear();
        }
    }

    /**
     * Returns without change when there is no activity, when the user is logged out, when
     * isAdsEnabled() is true, or below API level 14. Otherwise it puts a fresh ad view into
     * floatAdsView.
     */
    public void loadLionWallAd() {
        if (getMartianActivity() == null) {
            return;
        }
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isAdsEnabled()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        // onResume can reach this method again through refreshFloatAds, so the previous ad view is
        // removed from the container before a new one is added.
        if (lionWallView != null) {
            floatAdsView.removeAllViews();
            lionWallView = null;
        }
        lionWallView = new LionWallView(getMartianActivity(), null);
        // The lion wall view and the floatAds image are shown one at a time: this path hides the
        // image and shows the container, and showFloatAd does the reverse.
        floatAds.setVisibility(View.GONE);
        floatAdsView.setVisibility(View.VISIBLE);
        floatAdsView.addView(lionWallView);
        lionWallView.setAdListener(new LionListener() {
            @Override
            public void onReceiveAd() {
                //成功获取广告数据
                Log.d("========", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd() {
                //没有获取到需要显示的广告
                Log.d("========", "onFailedToReceiveAd");
            }

            @Override
            public void onLoadFailed() {
                //加载失败
                Log.d("========", "onLoadFailed");
            }

            @Override
            public void onCloseClick() {
                //点击关闭按钮
                Log.d("========", "onCloseClick");
            }

            @Override
            public void onAdClick() {
                //点击广告
                //刷新浮窗广告任务
                pickFloatTask();
                ActionReporter.reportAppEvent(getMartianActivity(), "tuia", "float_redpaper_card");
                Log.d("========", "onAdClick");
            }

            @Override
            public void onAdExposure() {
                //广告曝光成功
                Log.d("========", "onAdExposure");
            }
        });
        //请求广告
        lionWallView.loadAd(3131);
    }

    /**
     * The code label is shown only when a uid exists and invite links are disabled, because with
     * invite links on the code is not needed.
     */
    private void showInviteCode() {
        if (StringUtils.isEmpty(getInviteCodeText())) {
            return;
        }
        if (isInviteLinkEnabled()) {
            return;
        }
        inviteCodeText.setVisibility(View.VISIBLE);
        inviteCodeText.setText(getInviteCodeText());
    }

    /**
     * Returns the code label followed by the uid of the current token. It returns an empty string
     * when the auth manager, token or uid is missing, and callers check for that empty string.
     */
    private String getInviteCodeText() {
        if (RPAuthManager.getInstance() != null
                && RPAuthManager.getInstance().getToken() != null
                && RPAuthManager.getInstance().getToken().getUid() != null) {
            return "邀请码：" + RPAuthManager.getInstance().getToken().getUid().toString();
        } else {
            return "";
        }
    }

    //展示红包gridview
    private void showRedpaperGrid(List<RedpaperCard> rcList) {
        // Only a list of exactly 10 cards shows the top avatars and the "more" view: with 9 or 11
        // cards this step is skipped and moreCardView keeps its state.
        if (rcList.size() == 10) {
            showTopHeaders(rcList);
        }
        // The header step above runs even if the grid view was never bound.
        if (redpaperGrid == null) {
            return;
        }
        // A new adapter is built on every load. Its flag uses the same test as isOverGrabLimit,
        // for example a grab count of 3 gives true.
        redpaperAdapter = new RedpaperGridAdapter(getMartianActivity(), MartianConfigSingleton.getInstance().getGrabCount() > APPWALL_GRAB_LIMIT);
        redpaperAdapter.fillSlots(rcList);
        redpaperGrid.setAdapter(redpaperAdapter);
        redpaperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Empty slots, which are cleared earlier or were never filled, ignore taps.
                if (redpaperAdapter.getItem(position) == null) {
                    return;
                }
                // Throttle: a tap within 1500 ms of the previous tap is refused, and the refused
                // tap also resets the clock. Taps at 0, 1000 and 2000 ms therefore give accept,
                // refuse, refuse, and the next accepted tap must wait until 3500 ms.
                if (RPAuthManager2.getCurrentTime() - lastGrabTime < 1500l) {
                    showToast("抢太快啦，等.等.等会儿");
                    lastGrabTime = RPAuthManager2.getCurrentTime();
                    return;
                }
                lastGrabTime = RPAuthManager2.getCurrentTime();
                // A logged-out user, who sees the demo cards, gets a message and the login popup
                // instead of a grab.
                if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
                    getMartianActivity().showMessage("登录后才能领该红包");
                    LoginLauncher.showLoginPopup(getMartianActivity());
                    return;
                }
                final RedpaperCard card = redpaperAdapter.getCard(position);
                if (card == null) {
                    return;
                }
                // An invitee of -3 marks a card that asks for an app rating first. Once
                // markAppRated has run, the card is handled like the others.
                if (card.getInvitee() == -3 && !MartianConfigSingleton.getInstance().isAppRated()) {
                    showRateDialogDelayed(getMartianActivity(), tipsSwitcher);
                    return;
                }
                // The nickname is saved before the branches so that a later type 2 share from a
                // hint dialog can name this card's owner.
                grabberNickname = card.getNickname();
                // For an inactive card, if a token exists and the invitee is another user, a hint
                // offers to notify that friend (button type 1). If the card is the user's own, or
                // if there is no token, the activation dialog opens.
                if (card.getActive() == 0) {
                    //非本人激活
                    if (RPAuthManager.getInstance().getToken() != null && !card.getInvitee().equals(RPAuthManager.getInstance().getToken().getUid())) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "通知好友激活该红包卡", "红包卡待激活", 1);
                    } else {
                        showActiveDialogDelayed(getMartianActivity(), tipsSwitcher, card.getActiveCoins(), card.getRcid());
                    }
                } else {
                    // An active card whose next grab time has come is grabbed; otherwise its
                    // detail page opens. In both cases the slot is cleared, so the card leaves the
                    // grid until the next reload.
                    if (RPAuthManager2.isTimeReached(card.getNextGrabTime())) {
                        shareImageUrl = card.getHeader();
                        grabRedpaperCard(card);
                    } else {
                        MartianRedpaperCardDetailActivity.open(getMartianActivity(), card);
                    }
                    redpaperAdapter.clearSlot(position);//清除位置
                    redpaperAdapter.notifyDataSetChanged();
                }
            }
        });
        redpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Loads up to three avatars from the first list entries into the round headers. Entries that
     * are null or have no avatar leave their header unchanged.
     */
    public void showTopHeaders(List<RedpaperCard> rcList) {
        if (moreCardView == null) {
            return;
        }
        moreCardView.setVisibility(View.VISIBLE);
        if (rcList.size() > 0 && rcList.get(0) != null && !StringUtils.isEmpty(rcList.get(0).getHeader())) {
            MartianConfigSingleton.displayImage(rcList.get(0).getHeader(), rcHeaderOne, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        if (rcList.size() > 1 && rcList.get(1) != null && !StringUtils.isEmpty(rcList.get(1).getHeader())) {
            MartianConfigSingleton.displayImage(rcList.get(1).getHeader(), rcHeaderTwo, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        if (rcList.size() > 2 && rcList.get(2) != null && !StringUtils.isEmpty(rcList.get(2).getHeader())) {
            MartianConfigSingleton.displayImage(rcList.get(2).getHeader(), rcHeaderThree, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        // Header avatars and the marquee row are shown together.
        tipsView.setVisibility(View.VISIBLE);//显示跑马灯
    }

    public void grabRedpaperCard(final RedpaperCard card) {
        // The loading hint stays visible until onError or onGrabResult hides it.
        loadingHint.setVisibility(View.VISIBLE);
        PreGrabRedpaperCardAuthTask grabRedpaperCardAuthTask = new PreGrabRedpaperCardAuthTask(getMartianActivity()) {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object result) {
                onGrabResult((RCGrabUser) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                loadingHint.setVisibility(View.GONE);
                showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "红包领取失败！", error.getMessage(), 0);
            }

            public void onGrabResult(RCGrabUser grabResult) {
                loadingHint.setVisibility(View.GONE);
                // A null result only hides the loading hint, and the cleared slot stays empty.
                if (grabResult == null) {
                    return;
                }
                // The action is recorded before it is counted, so this grab is included. With a
                // count of 5 and money of 12 the share popup opens; with a count of 3 and no debug
                // mode, the appwall or detail branch runs.
                MartianConfigSingleton.getInstance().recordAction("grab_redpaper");
                if (MartianConfigSingleton.getInstance().isDebugMode() || (grabResult.getMoney() > 0 && MartianConfigSingleton.getInstance().getActionCount("grab_redpaper") > 4)) {
                    // In debug mode a result with zero money still opens the share popup, but
                    // grabMoney keeps its earlier value.
                    if (grabResult.getMoney() > 0) {
                        grabMoney = grabResult.getMoney();
                    }
                    // The result's coins go in as the popup's money and its money goes in as the
                    // deposit. Sharing is not yet forced, because shareRequired is false.
                    showShareDialogDelayed(getMartianActivity(), tipsSwitcher, grabResult.getCoins(), false, card, grabResult.getMoney());
                } else {
                    // When sharing is not offered, users above the grab limit are offered an
                    // appwall task first, and that offer falls back to the detail page when no
                    // task is available.
                    if (isOverGrabLimit()) {
                        checkAppwallTask(card);
                    } else {
                        openCardDetail(card);//打开卡片
                    }
                }
            }
        };
        ((MartianPreGrabRedpaperCardParams) grabRedpaperCardAuthTask.getParams()).setRcid(card.getRcid());
        grabRedpaperCardAuthTask.executeParallel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the ad entrance can switch to another task or to
        // the ad view after the user comes back.
        refreshFloatAds();
    }

    /**
     * Shows floatTask's icon in place of the lion wall container and pulses it between scale 1 and
     * 1.1 every 2500 ms, repeating forever. A new AnimatorSet starts on each call. When there is
     * no task, the image is hidden.
     */
    public void showFloatAd() {
        if (floatAds == null) {
            return;
        }
        if (floatTask != null) {
            ImageLoader.loadImage(floatTask.iconUrl, floatAds, new int[]{R.drawable.martian_hb_normal, R.drawable.martian_hb_normal, R.drawable.martian_hb_normal});
            floatAds.setVisibility(View.VISIBLE);
            floatAdsView.setVisibility(View.GONE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(floatAds, "scaleX", 1, 1.1f, 1);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(floatAds, "scaleY", 1, 1.1f, 1);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet set = new AnimatorSet();
            set.play(scaleX).with(scaleY);
            set.setDuration(2500);
            set.start();
        } else {
            floatAds.setVisibility(View.GONE);
        }
    }

    /**
     * For logged-in users only, and not when isAdsEnabled() is true. A task whose promote type
     * matches "tuia" (ignoring case), or having no task at all, loads the lion wall view. Any
     * other task shows its own icon.
     */
    public void refreshFloatAds() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isAdsEnabled()) {
            return;
        }
        if (floatTask != null) {
            if (floatTask.appPromote.equalsIgnoreCase("tuia")) {
                loadLionWallAd();
            } else {
                //真实接入的广告
                showFloatAd();
            }
        } else {
            //无广告展示tuia广告
            loadLionWallAd();
        }
    }

    public void loadRedpaperCards() {
        // This login test uses the auth manager directly rather than
        // MartianConfigSingleton.isLoggedIn(), which the other methods use.
        if (MartianConfigSingleton.getInstance().rpAuthManager != null && MartianConfigSingleton.getInstance().rpAuthManager.isLoggedIn()) {
            //获取红包墙信息
            RedpaperCardsTask redpaperCardListTask = new RedpaperCardsTask(getMartianActivity()) {
                @Override
                protected void showLoading(boolean loading) {

                }

                @Override
                public void onDataReceived(Object result) {
                    onCardsReceived((RedpaperCardList) result);
                }

                @Override
                protected void onError(ErrorResult error) {
                    // The loading hint is checked for null because this callback can run before
                    // the view is bound, for example when an UPDATE_FRAGMENT_STATUS event arrives.
                    if (loadingHint != null) {
                        loadingHint.setVisibility(View.GONE);
                    }
                    showToast(error.getMessage());
                }

                public void onCardsReceived(RedpaperCardList cards) {
                    if (loadingHint != null) {
                        loadingHint.setVisibility(View.GONE);
                    }
                    // An empty response leaves the previous grid and adapter in place.
                    if (cards == null || cards.getRedpaperCards() == null) {
                        return;
                    }
                    showRedpaperGrid(cards.getRedpaperCards());
                }
            };
            ((MartianGetRedpaperCardsParams) redpaperCardListTask.getParams()).setType(1);
            redpaperCardListTask.executeParallel();
        } else {
            if (loadingHint != null) {
                loadingHint.setVisibility(View.GONE);
            }
            // Logged-out users see the two demo cards. Since that list has 2 entries,
            // showTopHeaders is skipped, and the "more" view is hidden explicitly.
            showRedpaperGrid(createDemoCards());
            if (moreCardView != null) {
                moreCardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds two local placeholder cards without any request, only to fill the grid for logged-out
     * users.
     */
    private List<RedpaperCard> createDemoCards() {
        List<RedpaperCard> cards = new ArrayList<>();
        RedpaperCard card = new RedpaperCard().init("http://t.cn/RXfaEEb", "现金小秘", 0L);
        RedpaperCard card2 = new RedpaperCard().init("http://t.cn/RXfSQKt", "红包小秘", 0L);
        cards.add(card);
        cards.add(card2);
        return cards;
    }

    /**
     * Unlike the WeChat share methods, this uses the general share link and a fixed banner image,
     * and the nickname comes from getUserNickname.
     */
    public void shareInvite(View v) {
        String shareTitle = "分享" + getString(R.string.app_name);
        String shareContent = getUserNickname() + "刚刚偷走了你一个现金红包，赶快去抢回来！！！";
        ShareHelper.showShareMenu(getMartianActivity(), v, shareTitle, shareContent, "http://ww2.sinaimg.cn/mw690/88f0931ajw1f75tz3tnegj202o02o3ye.jpg", getShareLink());
    }

    /**
     * Waits 200 ms before building the share popup, which is anchored on the given view. Any
     * exception while building it is swallowed. Nothing is shown if the activity or view is null
     * or the activity is finishing.
     */
    public void showShareDialogDelayed(final MartianActivity activity, final View view, final int money, final boolean shareRequired, final RedpaperCard card, final int deposit) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showShareDialog(activity, view, money, shareRequired, card, deposit);
                } catch (Exception e) {

                }
            }
        }, 200);
    }

    public void showShareDialog(final MartianActivity activity, final View view, final int money, final boolean shareRequired, final RedpaperCard card, int deposit) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        // Starts as cancelled, so closing the popup in any way other than the confirm button
        // counts as a refused share.
        shareCancelled = true;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.martian_popupwindow_friend_redpaper_share, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //控制popwindow点击外部消失
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupView.findViewById(R.id.fr_share).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        shareCancelled = true;
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        //设置红包数量
        View depositView = popupView.findViewById(R.id.fr_deposit_view);
        TextView depositTextView = (TextView) popupView.findViewById(R.id.fr_deposit);
        View moneyView = popupView.findViewById(R.id.fr_money_view);
        TextView moneyTextView = (TextView) popupView.findViewById(R.id.fr_money);
        // The coins figure is always shown. A positive deposit also shows the money amount,
        // formatted by MoneyFormat.
        if (deposit > 0) {
            depositView.setVisibility(View.VISIBLE);
            depositTextView.setText(MoneyFormat.formatMoney(deposit));
            moneyTextView.setText(money + "");
        } else {
            depositView.setVisibility(View.GONE);
            moneyTextView.setText(money + "");
        }
        TextView hint1 = (TextView) popupView.findViewById(R.id.fr_grab_hint);
        TextView hint2 = (TextView) popupView.findViewById(R.id.fr_hint_one);
        TextView hint3 = (TextView) popupView.findViewById(R.id.fr_hint_two);
        TextView confirmTextView = (TextView) popupView.findViewById(R.id.fr_grab);
        ImageView userHeader = (ImageView) popupView.findViewById(R.id.martian_popup_header);
        if (!StringUtils.isEmpty(shareImageUrl)) {
            ImageLoader.loadImage(shareImageUrl, userHeader, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        // The "share required" variant replaces the reward lines with the rule that only a
        // successful share pays out. It is used when a user cancels the first WeChat share.
        if (shareRequired) {
            moneyView.setVisibility(View.GONE);
            hint1.setText("红包领取失败");
            hint2.setText("只有分享成功");
            hint2.setTextSize(30);
            hint2.setPadding(16, 36, 16, 36);
            hint3.setText("才能拿到红包");
            hint3.setTextSize(30);
            hint3.setPadding(16, 0, 16, 36);
            confirmTextView.setText("确定并分享");
        }
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be cleared before dismiss(), because dismissing runs the listener
                // below, which would otherwise show the failure hint.
                shareCancelled = false;
                shareRedpaper(shareRequired, card);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal reloads the grid once all slots have expired. A dismissal without
                // confirming also shows the share-required failure hint.
                if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
                    loadRedpaperCards();
                }
                if (shareCancelled) {
                    showHintDialogDelayed(activity, tipsSwitcher, "红包领取失败！", "必须分享才能领取该红包", 0);
                }
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * Picks WeChat friend or WeChat timeline at random, with equal odds, always as share type 0.
     */
    private void shareRedpaper(boolean shareRequired, RedpaperCard card) {
        if (randomBool()) {
            shareToWechatFriend(getMartianActivity(), shareRequired, card, 0);
        } else {
            shareToWechatCircle(getMartianActivity(), shareRequired, card, 0);
        }
    }

    /**
     * True when Math.random() falls below 0.5, which is about half of the calls.
     */
    public static boolean randomBool() {
        boolean result = false;
        final double p = Math.random(); // Generate a number
        if (p < 0.5) { // Do something in 50% of the cases
            result = true;
        }
        return result;
    }

    /**
     * The type argument is ignored. The text includes the formatted amount only when grabMoney is
     * above zero; otherwise it uses the generic stolen-packet sentence.
     */
    public String getShareText(int type) {
        if (grabMoney > 0) {
            return getUserNickname() + "刚刚偷走您" + MoneyFormat.formatMoney(grabMoney) + "元现金红包，赶快抢回来！！！";
        } else {
            return getUserNickname() + "刚刚偷走您一个现金红包，赶快抢回来！！！";
        }
    }


    /**
     * @param shareType 0 抢红包分享 1 邀请好友
     */
    public void shareToWechatCircle(final Activity activity, final boolean shareRequired, final RedpaperCard card, final int shareType) {
        // Builds the texts from config: the invite link, with the invite code in front of the
        // content when invite links are off and a code exists. For type 0, on about half of the
        // calls, floatTask's title, URL and description replace all three texts, but only if none
        // of them is empty.
        String shareLink = getInviteShareLink();
        shareTitle = RPAuthManager2.getShareTitle();
        //判断是否展示给好有推荐码
        if (!isInviteLinkEnabled() && !StringUtils.isEmpty(getInviteCodeText())) {
            shareContent = getInviteCodeText() + " " + RPAuthManager2.getShareContent();
        } else {
            shareContent = RPAuthManager2.getShareContent();
        }
        tuiaShare = false;//默认不是tuia分享
        if (shareType == 0) {
            if (randomBool()) {
                //有广告接入tuia的时候
                if (floatTask != null && !StringUtils.isEmpty(floatTask.title) && !StringUtils.isEmpty(floatTask.homepageUrl) && !StringUtils.isEmpty(floatTask.desc)) {
                    shareTitle = floatTask.title;
                    shareLink = floatTask.homepageUrl;
                    shareContent = floatTask.desc;
                    tuiaShare = true;
                }
            }
        }
        // With a usable avatar bitmap the share carries it as the thumbnail, and any exception
        // from that call is swallowed. Otherwise the launcher icon is used. The callbacks of the
        // two branches differ only in their report labels.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            try {
                WeixinApi.getInstance().shareToTimeline(shareTitle, shareContent, shareLink, shareBitmap, new WeixinApi.ShareCallback() {
                    @Override
                    public void onFailure(String message) {
                        if (shareType == 0) {
                            showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "红包领取失败！", message, 0);
                        } else if (shareType == 1) {
                            showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "徒弟邀请失败！", message, 0);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (shareType == 0) {
                            // Type 0 cancel: the first cancel reopens the share popup in "share
                            // required" mode with 0 coins, and a cancel from that mode ends with
                            // the failure hint.
                            if (!shareRequired)
                                showShareDialogDelayed(getMartianActivity(), tipsSwitcher, 0, true, card, 0);
                            else {
                                showHintDialogDelayed((MartianActivity) activity, tipsSwitcher, "红包领取失败！", "必须分享才能领取该红包", 0);
                            }
                        } else if (shareType == 1) {
                            showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "收徒可以获得徒弟进贡", "感觉错过几个亿！", 0);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (shareType == 0) {
                            // After a successful grab share the coins grab time is recorded and
                            // the card's detail page opens.
                            MartianConfigSingleton.getInstance().recordCoinsGrabTime();
                            openCardDetail(card);
                        } else if (shareType == 1) {
                            showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "分享成功", "等待好友激活", true);
                        }
                        // Report label: "tuia" for a float-task share, otherwise a label that
                        // tells grab shares apart from invite shares, with a "_header" suffix in
                        // this bitmap branch.
                        if (tuiaShare) {
                            ActionReporter.reportAppEvent(activity, "shared", "tuia");
                        } else if (shareType == 0) {
                            ActionReporter.reportAppEvent(activity, "shared", "card_weixincircle_header");
                        } else {
                            ActionReporter.reportAppEvent(activity, "shared", "card_weixincircle_header_invite");
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            } catch (Exception e) {

            }
        } else {
            WeixinApi.getInstance().shareToTimeline(shareTitle, shareContent, shareLink, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
                @Override
                public void onFailure(String message) {
                    if (shareType == 0) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "红包领取失败！", message, 0);
                    } else if (shareType == 1) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "徒弟添加失败！", message, 0);
                    }
                }

                @Override
                public void onCancel() {
                    if (shareType == 0) {
                        if (!shareRequired)
                            showShareDialogDelayed(getMartianActivity(), tipsSwitcher, 0, true, card, 0);
                        else {
                            showHintDialogDelayed((MartianActivity) activity, tipsSwitcher, "红包领取失败！", "必须分享才能领取该红包", 0);
                        }
                    } else if (shareType == 1) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "收徒可以获得徒弟进贡", "感觉错过几个亿！", 0);
                    }
                }

                @Override
                public void onSuccess() {
                    if (shareType == 0) {
                        MartianConfigSingleton.getInstance().recordCoinsGrabTime();
                        openCardDetail(card);
                    } else if (shareType == 1) {
                        showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "分享成功", "等待好友激活", true);
                    }
                    if (tuiaShare) {
                        ActionReporter.reportAppEvent(activity, "shared", "tuia");
                    } else if (shareType == 0) {
                        ActionReporter.reportAppEvent(activity, "shared", "card_weixincircle");
                    } else {
                        ActionReporter.reportAppEvent(activity, "shared", "card_weixincircle_invite");
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * @param shareType 0 抢红包分享 1 邀请好友 2 求助好友
     */
    public void shareToWechatFriend(Activity activity, final boolean shareRequired, final RedpaperCard card, final int shareType) {
        // Same text building as the timeline share. In addition, type 2 uses a title asking
        // friends to win back the packet from grabberNickname, together with the configured
        // content.
        String shareLink = getInviteShareLink();
        shareTitle = RPAuthManager2.getShareTitle();
        if (!isInviteLinkEnabled() && !StringUtils.isEmpty(getInviteCodeText())) {
            shareContent = getInviteCodeText() + " " + RPAuthManager2.getShareContent();
        } else {
            shareContent = RPAuthManager2.getShareContent();
        }
        tuiaShare = false;//默认不是tuia分享
        if (shareType == 0) {
            if (randomBool()) {
                //有广告接入tuia的时候
                if (floatTask != null && !StringUtils.isEmpty(floatTask.title) && !StringUtils.isEmpty(floatTask.homepageUrl) && !StringUtils.isEmpty(floatTask.desc)) {
                    shareTitle = floatTask.title;
                    shareLink = floatTask.homepageUrl;
                    shareContent = floatTask.desc;
                    tuiaShare = true;
                }
            }
        } else if (shareType == 2) {
            shareTitle = "我的红包被" + grabberNickname + "偷走了，帮我抢回来！拜托拜托！";
            shareContent = RPAuthManager2.getShareContent();
        }

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            try {
                // With a bitmap, type 1 sends the image alone with no callback, so no success or
                // failure prompt follows.
                if (shareType == 1) {
                    WeixinApi.getInstance().share(shareBitmap, false, null);
                } else {
                    WeixinApi.getInstance().shareToSession(shareTitle, shareContent, shareLink, shareBitmap, new WeixinApi.ShareCallback() {
                        @Override
                        public void onFailure(String message) {
                            // A type 2 failure or cancel has no branch here and shows nothing,
                            // while a type 2 success falls into the invite report label below.
                            if (shareType == 0) {
                                showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "红包领取失败！", message, 0);
                            } else if (shareType == 1) {
                                showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "好友添加失败！", message, 0);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (shareType == 0) {
                                if (!shareRequired)
                                    showShareDialogDelayed(getMartianActivity(), tipsSwitcher, 0, true, card, 0);
                                else {
                                    showHintDialogDelayed((MartianActivity) activity, tipsSwitcher, "红包领取失败！", "必须分享才能领取该红包", 0);
                                }
                            } else if (shareType == 1) {
                                showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "收徒可以获得徒弟进贡", "感觉错过几个亿！", 0);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (shareType == 0) {
                                MartianConfigSingleton.getInstance().recordCoinsGrabTime();
                                openCardDetail(card);
                            } else if (shareType == 1) {
                                showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "分享成功", "等待好友激活", true);
                            }
                            if (tuiaShare) {
                                ActionReporter.reportAppEvent(activity, "shared", "tuia");
                            } else if (shareType == 0) {
                                ActionReporter.reportAppEvent(activity, "shared", "card_weixinfriend_header");
                            } else {
                                ActionReporter.reportAppEvent(activity, "shared", "card_weixinfriend_header_invite");
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            } catch (Exception e) {

            }
        } else {
            // Without a bitmap, type 1 also goes through the session share with callbacks, unlike
            // the bitmap branch.
            WeixinApi.getInstance().shareToSession(shareTitle, shareContent, shareLink, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
                @Override
                public void onFailure(String message) {
                    if (shareType == 0) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "红包领取失败！", message, 0);
                    } else if (shareType == 1) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "好友添加失败！", message, 0);
                    }
                }

                @Override
                public void onCancel() {
                    if (shareType == 0) {
                        if (!shareRequired)
                            showShareDialogDelayed(getMartianActivity(), tipsSwitcher, 0, true, card, 0);
                        else {
                            showHintDialogDelayed((MartianActivity) activity, tipsSwitcher, "红包领取失败！", "必须分享才能领取该红包", 0);
                        }
                    } else if (shareType == 1) {
                        showHintDialogDelayed(getMartianActivity(), tipsSwitcher, "收徒可以获得徒弟进贡", "感觉错过几个亿！", 0);
                    }
                }

                @Override
                public void onSuccess() {
                    if (shareType == 0) {
                        MartianConfigSingleton.getInstance().recordCoinsGrabTime();
                        openCardDetail(card);
                    } else if (shareType == 1) {
                        showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "分享成功", "等待好友激活", true);
                    }
                    if (tuiaShare) {
                        ActionReporter.reportAppEvent(activity, "shared", "tuia");
                    } else if (shareType == 0) {
                        ActionReporter.reportAppEvent(activity, "shared", "card_weixinfriend");
                    } else {
                        ActionReporter.reportAppEvent(activity, "shared", "card_weixinfriend_invite");
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    public void openCardDetail(RedpaperCard card) {
        MartianRedpaperCardDetailActivity.open(getMartianActivity(), card);
    }

    /**
     * Reloads the grid only when an adapter exists and every slot has expired, which is the same
     * test the popup dismiss listeners use.
     */
    public void refreshGridIfShown() {
        if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
            loadRedpaperCards();
        }
    }

    /**
     * Waits 500 ms rather than the 200 ms used by the other delayed popups, and swallows any
     * exception while building the dialog.
     */
    public void showSuccessDialogDelayed(final MartianActivity activity, final View view, final String hint1, final String hint2, final boolean visible) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showSuccessDialog(activity, view, hint1, hint2, visible);
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    public void showSuccessDialog(MartianActivity activity, View view, String hint1, String hint2, final boolean visible) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.martian_success_operation_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView knownTextView = (TextView) v.findViewById(R.id.fr_success_known);
        TextView hint1TextView = (TextView) v.findViewById(R.id.fr_success_hint1);
        TextView hint2TextView = (TextView) v.findViewById(R.id.fr_success_hint2);
        hint1TextView.setText(hint1);
        hint2TextView.setText(MoneyFormat.formatSizedText(hint2, 40, 18));
        View backView = v.findViewById(R.id.fr_close);
        // With visible set, the confirm button reads "去看看" and also opens the activation screen
        // before closing. Otherwise it only closes the dialog.
        if (visible) {//激活赚钱按钮展示
            knownTextView.setText("去看看");
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        knownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible) {
                    openActiveCardActivity();
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A closed success dialog reloads the grid only when all slots have expired, for
                // example after the last card was grabbed.
                if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
                    loadRedpaperCards();
                }
            }
        });
    }

    /**
     * Read from the config on every call, not cached, so a config refresh applies to the next
     * share.
     */
    public String getShareLink() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getShareLink();
    }

    public String getInviteShareLink() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getInviteShareLink();
    }

    /**
     * Falls back to "我" when the auth manager or its token is missing.
     */
    public String getUserNickname() {
        return MartianConfigSingleton.getInstance().rpAuthManager != null && MartianConfigSingleton.getInstance().rpAuthManager.getToken() != null ? MartianConfigSingleton.getInstance().rpAuthManager.getToken().getNickname() : "我";
    }

    public void openActiveCardActivity() {
        openActivity(MartianWXVirtualFriendRedpaperActiveActivity.class);
    }

    /**
     * When this is true the invite code is left out of the share content and is not shown on
     * screen.
     */
    public boolean isInviteLinkEnabled() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink();
    }

    public boolean isTuiaShareEnabled() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getEnableTuiaShare();
    }

    //打开浮窗广告任务
    public void claimFloatTask(AppTask task) {
        // Starts the task through AppTaskHelper and then picks the next float task at once,
        // without waiting for the download. Each progress callback shows a toast.
        if (task == null) {
            return;
        }
        AppTaskHelper.startAppTask(getMartianActivity(), task, new DownloadStateListener() {
            @Override
            public void onDownloadStart(AppTask task) {
                ActionReporter.reportAppEvent(getMartianActivity(), "tuia", "float_redpaper_card");
            }

            @Override
            public void onDownloadProgress(AppTask task) {
                showToast("已开始下载" + task.name);
            }

            @Override
            public void onDownloadComplete(AppTask task) {

            }

            @Override
            public void onDownloadFailed(AppTask task) {

            }
        });
        pickFloatTask();
    }

    /**
     * 加载用户头像
     */
    public void loadUserHeader() {
        // Downloads the avatar on an AsyncTask background thread into shareBitmap. Without a token
        // or avatar URL it returns early and shareBitmap stays null, so shares use the launcher
        // icon.
        final RPAuthManager auth = RPAuthManager.getInstance();
        if (auth == null || auth.getToken() == null || StringUtils.isEmpty(auth.getToken().getHeader())) {
            return;
        }
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                loadShareBitmap(auth.getToken().getHeader());
                return null;
            }
        }.execute();
    }

    /**
     * Builds marquee lines from withdraw orders and starts a rotator at MARQUEE_INTERVAL. It
     * returns early once marquee lines exist from either loader.
     */
    public void loadWithdrawMarquee() {
        if (marqueeTexts != null) {
            return;
        }
        //获取跑马灯信息
        WithdrawOrderListRequest withdrawOrderListTask = new WithdrawOrderListRequest() {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(RPWithdrawOrderList result) {
                onWithdrawOrdersReceived(result);
            }

            @Override
            public void onResultError(ErrorResult errorResult) {

            }

            public void onWithdrawOrdersReceived(RPWithdrawOrderList orders) {
                if (orders == null || orders.getWithdrawOrders().size() == 0) {
                    return;
                }
                tipsView.setVisibility(View.VISIBLE);//显示跑马灯
                userHeader.setVisibility(View.VISIBLE);
                if (marqueeTexts == null) {
                    // The array is sized to the order count. A null order stops the loop, and an
                    // order with an empty nickname leaves its slot null.
                    marqueeTexts = new String[orders.getWithdrawOrders().size()];
                    for (int i = 0; i < orders.getWithdrawOrders().size(); i++) {
                        RPWithdrawOrder order = orders.getWithdrawOrders().get(i);
                        if (order == null) {
                            break;
                        }
                        if (!StringUtils.isEmpty(order.getNickname())) {
                            marqueeTexts[i] = RPAuthManager2.formatNickname(order.getNickname()) + " 提现了" + MoneyFormat.formatMoney(order.getMoney()) + "元现金到" + MoneyFormat.getPaymentTypeName(order.getPaymentType()) + "  点击查看>";
                        }
                    }
                    tipsSwitcher.setTexts(marqueeTexts);
                    // A new rotator starts each time lines are built, cycling through them every
                    // 3000 ms.
                    TipsSlowRotator tipsSlowRotator = new TipsSlowRotator(tipsSwitcher, MARQUEE_INTERVAL);
                    tipsSlowRotator.start();
                }
            }
        };
        withdrawOrderListTask.executeParallel();
    }

    /**
     * 获取展示的浮窗广告任务
     */
    public void pickFloatTask() {
        // When the user is logged out, floatTask keeps its previous value.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        floatTask = pickRandomTask();
    }

    /**
     * Returns a task chosen uniformly at random and removes it from the list, or returns null when
     * the list is missing or empty. With 3 tasks and nextInt(3) = 1, the second task is returned
     * and 2 remain.
     */
    public AppTask pickRandomTask() {
        AppTask randomTask = null;
        if (appTaskList != null && appTaskList.getApps().size() > 0) {
            int randomId = random.nextInt(appTaskList.getApps().size());
            randomTask = appTaskList.getApps().get(randomId);
            appTaskList.getApps().remove(randomId);
        }
        return randomTask;
    }

    public void loadCards() {
        // Logged out, or no usable activity: show the single friend-card button instead of the
        // strip and its divider line.
        if (!MartianConfigSingleton.getInstance().isLoggedIn() || getMartianActivity() == null || getMartianActivity().isFinishing()) {
            if (friendCardButton != null) {
                friendCardButton.setVisibility(View.VISIBLE);
            }
            if (activeCardList != null) {
                activeCardList.setVisibility(View.GONE);
            }
            if (rcLine != null) {
                rcLine.setVisibility(View.GONE);
            }
            return;
        }

        RedpaperCardsTask cardsTask = new RedpaperCardsTask(getMartianActivity()) {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object result) {
                onCardsReceived((RedpaperCardList) result);
            }

            @Override
            protected void onError(ErrorResult error) {

            }

            public void onCardsReceived(RedpaperCardList cards) {
                if (cards == null || cards.getRedpaperCards() == null) {
                    return;
                }
                showHorizontalCards(cards.getRedpaperCards());
            }
        };
        ((MartianGetRedpaperCardsParams) cardsTask.getParams()).setType(0);
        ((MartianGetRedpaperCardsParams) cardsTask.getParams()).setPage(0);
        cardsTask.executeParallel();
    }

    /**
     * An empty or null list leaves the previous strip as it is. Otherwise a new adapter gets the
     * cards, a "more" card when there are 10 or more, and always an "add friend" card last. With
     * 10 cards: positions 0 to 9 are cards, 10 is "more" and 11 is "add friend". With 3 cards:
     * positions 0 to 2 are cards and 3 is "add friend".
     */
    private void showHorizontalCards(List<RedpaperCard> cards) {
        if (cards == null || cards.size() == 0) {
            return;
        }
        horizontalAdapter = new HorizontalRedpaperAdapter(getMartianActivity());
        horizontalAdapter.addCards(cards);
        if (cards.size() >= HEADER_SHOW_LIMIT) {
            RedpaperCard rc = new RedpaperCard().init("http://t.cn/RXfaEEb", "更多红包", 0L);
            horizontalAdapter.addCard(rc);
        }
        if (cards.size() > 0) {
            //只有一个红包卡时也要显示添加好友图标
            RedpaperCard rc = new RedpaperCard().init("", "添加好友", 0L);
            horizontalAdapter.addCard(rc);
        }
        rcLine.setVisibility(View.VISIBLE);
        friendCardButton.setVisibility(View.GONE);
        activeCardList.setVisibility(View.VISIBLE);
        activeCardList.setAdapter(horizontalAdapter);
        activeCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (horizontalAdapter == null) {
                    return;
                }
                // The last position is always the "add friend" card and opens the invite dialog.
                // This check comes first, so with exactly 10 cards position 10 is "more", not the
                // last one.
                if (position == horizontalAdapter.getCount() - 1) {
                    showInviteDialog(getMartianActivity(), tipsSwitcher);
                    return;
                }
                // Position 10 is the "more" card when the list has 10 or more cards.
                if (position == HEADER_SHOW_LIMIT) {
                    //进入激活红包页面
                    openActiveCardActivity();
                    return;
                }
                RedpaperCard rc = horizontalAdapter.getCard(position);
                if (rc == null) {
                    return;
                }
                if (rc.getActive() == 0) {
                    // Unlike the grid, a missing token counts as the user's own card here and
                    // opens activation. For a friend's card, an expired activation deadline asks
                    // the user to invite again; otherwise it asks to notify the friend.
                    if (RPAuthManager.getInstance().getToken() == null || rc.getInvitee().equals(RPAuthManager.getInstance().getToken().getUid())) {
                        //本人激活
                        showActiveDialogDelayed(getMartianActivity(), tipsSwitcher, rc.getActiveCoins(), rc.getRcid());
                    } else {
                        //通知好友激活该红包
                        if (MoneyFormat.isExpired(rc.getActiveDeadline())) {
                            showHintDialogDelayed(getMartianActivity(), activeCardList, "红包卡已过期", "重新邀请好友", 1);
                        } else {
                            showHintDialogDelayed(getMartianActivity(), activeCardList, "通知好友下载红包头条APP", "进入本页面进行激活", 1);
                        }
                    }
                } else {
                    // An already active card shows a hint and reloads the strip, so its state is
                    // refreshed from the server.
                    showHintDialogDelayed(getMartianActivity(), activeCardList, "该红包卡已激活", "快去抢红包啦", 0);
                    //刷新好友列表
                    loadCards();
                }
            }
        });
        horizontalAdapter.notifyDataSetChanged();
    }

    //评分提示
    public void showRateDialogDelayed(final MartianActivity activity, final View view) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showRateDialog(activity, view);
                } catch (Exception e) {

                }
            }
        }, 200);
    }

    //评分提示
    public void showRateDialog(final MartianActivity activity, final View view) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.martian_rate_hint_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView gotoRateTextView = (TextView) v.findViewById(R.id.fr_gotorate);
        View backView = v.findViewById(R.id.fr_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        gotoRateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through AppRater with its GoogleMarket market, and marks
                // the app as rated as soon as the button is tapped. After that, cards with invitee
                // -3 no longer open this prompt.
                GoogleMarket market = new GoogleMarket();
                AppRater.setMarket(market);
                AppRater.rateNow(getMartianActivity());
                MartianConfigSingleton.getInstance().markAppRated();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
                    loadRedpaperCards();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The avatar bitmap is released with the view. Later shares see isRecycled() and use the
        // launcher icon, and loadUserHeader runs again on the next onCreateView.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    /**
     * Fetches one appwall task for the card's grab. An error or a null task falls back to the
     * card's detail page; a logged-out user gets nothing.
     */
    public void checkAppwallTask(final RedpaperCard card) {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        new AppwallTaskRequest(getMartianActivity()) {
            @Override
            public void onDataReceived(Object result) {
                onAppwallTaskLoaded((MartianAppwallTask) result);
            }

            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            protected void onError(ErrorResult error) {
                openCardDetail(card);
            }

            public void onAppwallTaskLoaded(MartianAppwallTask appwallTaskList) {
                if (appwallTaskList == null) {
                    openCardDetail(card);
                    return;
                }
                // The task is stored in the field because showAppwallDialog and claimAppwallTask
                // both read it from there.
                appwallTask = appwallTaskList;
                showAppwallTask(card);
            }
        }.executeParallel();
    }

    /**
     * For a web page task the description is the hint and the title is the reward line. For an app
     * task the hint names the app, and the reward reads, for example, "+50金币" with 50 coins and no
     * money, or the formatted money followed by "元 + 50金币" when money is above zero.
     */
    public void showAppwallTask(RedpaperCard card) {
        if (appwallTask == null) {
            openCardDetail(card);
            return;
        }
        String hint = "";
        String coins = "";
        String button = "";
        if (appwallTask.getIsWebPage()) {
            hint = appwallTask.getDesc();
            coins = appwallTask.getTitle();
            button = "去领取";
        } else {
            hint = "下载试用【" + appwallTask.getApp().getName() + "】，完成任务即可领取";
            coins = appwallTask.getMoney() > 0 ? MoneyFormat.formatMoney(appwallTask.getMoney()) + "元 + " + appwallTask.getCoins() + "金币" : "+" + appwallTask.getCoins() + "金币";
            button = "领取任务";
        }
        showAppwallDialog(getMartianActivity(), tipsSwitcher, coins, hint, button, card);
    }

    /**
     * True once the grab count passes 2; a count of 3 gives true.
     */
    public boolean isOverGrabLimit() {
        return MartianConfigSingleton.getInstance().getGrabCount() > APPWALL_GRAB_LIMIT;
    }

    /**
     * Sends a claim for appwallTask. The installed flag is always true for web page tasks; for app
     * tasks it says whether the package is installed. It is left unset when there is neither an
     * app nor a web page. The task id is always sent.
     */
    public void claimAppwallTask(final RedpaperCard card) {
        if (appwallTask == null) {
            return;
        }
        if (!appwallTask.getIsWebPage()) {
            showToast("领取任务中");
        }
        ClaimAppwallRequest claimAppwallRequest = new ClaimAppwallRequest(getMartianActivity()) {
            @Override
            public void onDataReceived(Object result) {
                onClaimResult((MartianAppwallTask) result);
            }

            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            protected void onError(ErrorResult error) {
                // Only app tasks show the failure toast, because web page tasks were already
                // opened from the dialog. Either way the card's detail page follows.
                if (!appwallTask.getIsWebPage()) {
                    showToast("任务领取失败：" + error.getMessage());
                }
                openCardDetail(card);
            }

            public void onClaimResult(MartianAppwallTask task) {
                if (task == null) {
                    openCardDetail(card);
                    return;
                }
                // An app task claim shows the appwall entrance, sets the APPWALL_TASK flag so the
                // entrance stays visible when the view is rebuilt, and opens the task list. A web
                // page claim does nothing more here.
                appwallTask = task;
                if (!appwallTask.getIsWebPage()) {
                    appwallEntrance.setVisibility(View.VISIBLE);
                    MartianConfigSingleton.getInstance().setFlag("APPWALL_TASK");
                    showToast("任务领取成功");
                    MartianAppwallTaskListActivity.launch(getMartianActivity(), appwallTask);
                }
            }
        };
        if (appwallTask.getApp() != null || appwallTask.getIsWebPage()) {
            boolean installed = true;
            if (appwallTask.getIsWebPage()) {
                installed = true;
            } else {
                installed = AppTaskHelper.isAppInstalled(getMartianActivity(), appwallTask.getApp().getPackageName());
            }
            ((MartianClaimAppwallParams) claimAppwallRequest.getParams()).setInstalled(installed);
        }
        ((MartianClaimAppwallParams) claimAppwallRequest.getParams()).setAwid(appwallTask.getAwid());
        claimAppwallRequest.executeParallel();
    }

    /**
     * Shown at once, not through a delayed wrapper, and anchored at the top of the view. It reads
     * appwallTask for the icon, so showAppwallTask must have stored a task first.
     */
    public void showAppwallDialog(final MartianActivity activity, final View view, String incomeString, String downloadHint, String buttonString, final RedpaperCard card) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.martian_appwall_task_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        CircleImageView userHeader = (CircleImageView) v.findViewById(R.id.tv_account_image);
        if (appwallTask.getApp() != null) {
            MartianConfigSingleton.displayImage(appwallTask.getApp().getIconUrl(), userHeader, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        Button confirm = (Button) v.findViewById(R.id.task_grab);
        TextView coinsTextView = (TextView) v.findViewById(R.id.appwall_coins);
        TextView hintTextView = (TextView) v.findViewById(R.id.appwall_hint);
        coinsTextView.setText(incomeString);
        hintTextView.setText(downloadHint);
        confirm.setText(buttonString);
        View backView = v.findViewById(R.id.fr_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web page task is opened before the claim request is sent; an app task is only
                // claimed here, and the task list opens after a successful claim.
                if (appwallTask.getIsWebPage()) {
                    //webpage先跳转再领取
                    AppTaskHelper.handleAppwallTask(getMartianActivity(), appwallTask, false, new DownloadStateListener() {
                        @Override
                        public void onDownloadStart(AppTask task) {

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
                    });
                }
                claimAppwallTask(card);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shares the phone invite link with a fixed banner image through QQ. Success shows the success
     * dialog without the activation button and reports the "qzone_invite" label, which the Qzone
     * method below also uses.
     */
    public void inviteViaQQ() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        String shareTitle = RPAuthManager2.getShareTitle();
        String shareContent = RPAuthManager2.getShareContent();
        String shareBanner = "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg";
        String shareLink = MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink();
        ShareHelper.shareToQQWithCallback(getMartianActivity(), shareBanner, shareTitle, shareContent, shareLink, new ShareHelper.ShareCallback() {

            @Override
            public void onShareSuccess() {
                showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "邀请成功", "等待好友激活", false);
                ActionReporter.reportAppEvent(getMartianActivity(), "shared", "qzone_invite");
            }

            @Override
            public void onShareCancel() {
                showToast("邀请取消");
            }

            @Override
            public void onShareError2(int errCode, String errMessage) {
                // The error message is used directly in the toast; the error code is ignored.
                showToast("邀请失败：" + errMessage.toString());
            }
        });
    }

    /**
     * Same as inviteViaQQ except that the share goes to Qzone.
     */
    public void inviteViaQzone() {

        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        String shareTitle = RPAuthManager2.getShareTitle();
        String shareContent = RPAuthManager2.getShareContent();
        String shareBanner = "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg";
        String shareLink = MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink();
        ShareHelper.shareToQzoneWithCallback(getMartianActivity(), shareBanner, shareTitle, shareContent, shareLink, new ShareHelper.ShareCallback() {

            @Override
            public void onShareSuccess() {
                showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "邀请成功", "等待好友激活", false);
                ActionReporter.reportAppEvent(getMartianActivity(), "shared", "qzone_invite");
            }

            @Override
            public void onShareCancel() {
                showToast("邀请取消");
            }

            @Override
            public void onShareError2(int errCode, String errMessage) {
                showToast("邀请失败：" + errMessage.toString());
            }
        });
    }

    /**
     * Asks the server to activate the card. On success the activation message is shown and both
     * lists are reloaded, so the card's new state appears in the grid and the strip. The returned
     * card itself is not used.
     */
    public void activeRedpaperCard(Long rcid) {
        ActiveRedpaperCardAuthTask activeRedpaperCardAuthTask = new ActiveRedpaperCardAuthTask(getMartianActivity()) {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object result) {
                onCardActivated((RedpaperCard) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                showToast(error.getMessage());
            }

            public void onCardActivated(RedpaperCard card) {
                showSuccessDialogDelayed(getMartianActivity(), tipsSwitcher, "成功激活红包卡", "偷红包模式开启", false);
                loadRedpaperCards();//加载大红包墙
                loadCards();//加载小红包卡片
            }
        };
        ((MartianActiveRedpaperCardParams) activeRedpaperCardAuthTask.getParams()).setRcid(rcid);
        activeRedpaperCardAuthTask.executeParallel();
    }

    //执行激活
    public void showActiveDialogDelayed(final MartianActivity activity, final View view, final int coins, final Long rcid) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showActiveDialog(activity, view, coins, rcid);
                } catch (Exception e) {

                }
            }
        }, 200);

    }

    //执行激活
    public void showActiveDialog(final MartianActivity activity, final View view, int coins, final Long rcid) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.martian_activite_hint_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        View activeView = v.findViewById(R.id.fr_active);
        TextView activeDescription = (TextView) v.findViewById(R.id.fr_active_string);
        // The coin cost comes from the card's active coins, as passed in by the grid or strip tap.
        activeDescription.setText("激活该红包卡需消费" + coins + "金币");
        View backView = v.findViewById(R.id.fr_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        activeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activation is requested before the popup closes, and its result arrives later
                // through activeRedpaperCard's callbacks.
                activeRedpaperCard(rcid);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
                    loadRedpaperCards();
                }
            }
        });
    }

    // 邀请好友界面
    public void showInviteDialog(final MartianActivity activity, final View view) {
        // Shown at once and centred on the view. Each of its four targets closes the dialog first.
        // The two WeChat targets need login and open MartianShareImageUrlActivity with codes 30001
        // or 30002; the QQ and Qzone targets go through the invite methods.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.martian_invite_friend_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        View shareFriend = v.findViewById(R.id.fr_share_friend);
        View shareCircle = v.findViewById(R.id.fr_share_circle);
        View shareFriendQQ = v.findViewById(R.id.fr_share_qqfriend);
        View shareCircleQQ = v.findViewById(R.id.fr_share_qqcircle);
        View backView = v.findViewById(R.id.fr_invite_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(getMartianActivity())) {
                    MartianShareImageUrlActivity.start(getMartianActivity(), 30002, "", "");
                }
            }
        });
        shareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(getMartianActivity())) {
                    MartianShareImageUrlActivity.start(getMartianActivity(), 30001, "", "");
                }
            }
        });
        shareCircleQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                inviteViaQzone();
            }
        });
        shareFriendQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                inviteViaQQ();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread. An IOException leaves shareBitmap unchanged, and
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    public void loadShareBitmap(String headerUrl) {
        //先下载用户头像
        HttpURLConnection conn;
        try {
            URL url = new URL(headerUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            shareBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Waits 200 ms before showing the hint dialog and swallows any exception while building it.
     * Type 0 shows a plain notice, type 1 adds a "notify friend" button and type 2 an "ask friend"
     * button.
     */
    public void showHintDialogDelayed(final MartianActivity activity, final View view, final String hint1, final String hint2, final int type) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showHintDialog(activity, view, hint1, hint2, type);
                } catch (Exception e) {

                }
            }
        }, 200);

    }

    //当提示红包卡被激活时提醒好友激活
    public void showHintDialog(final MartianActivity activity, final View view, String hint1, String hint2, final int type) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.martian_share_hint_dialog, null);
        // 创建PopupWindow 设置其宽、高
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        //弹窗位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView knownTextView = (TextView) v.findViewById(R.id.fr_known);
        // Any other type keeps the layout's default button text, and the button then only closes
        // the dialog.
        if (type == 1) {
            knownTextView.setText("通知好友");
        } else if (type == 2) {
            knownTextView.setText("求助好友");
        }
        TextView hintTitle = (TextView) v.findViewById(R.id.fr_hint_title);
        TextView hint = (TextView) v.findViewById(R.id.fr_hint_string);
        hintTitle.setText(hint1);
        hint.setText(hint2);
        View backView = v.findViewById(R.id.fr_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        knownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 sends a WeChat friend invite share (share type 1) and type 2 sends the
                // "ask for help" share (share type 2); neither has a card.
                if (type == 1) {
                    shareToWechatFriend(getMartianActivity(), false, null, 1);
                } else if (type == 2) {
                    shareToWechatFriend(getMartianActivity(), false, null, 2);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing a hint reloads the grid when all slots have expired, so a hint shown
                // after the last grab still refreshes the wall.
                if (redpaperAdapter != null && redpaperAdapter.allExpired()) {
                    loadRedpaperCards();
                }
            }
        });
    }

    //加载跑马灯
    private void loadGrabMarquee() {
        GrabUsersRequest grabUserListTask = new GrabUsersRequest() {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(RCGrabUserList result) {
                onGrabUsersReceived(result);
            }

            @Override
            public void onResultError(ErrorResult errorResult) {

            }

            public void onGrabUsersReceived(RCGrabUserList users) {
                if (users == null || users.getRcGrabUsers().size() == 0) {
                    return;
                }
                tipsView.setVisibility(View.VISIBLE);//显示跑马灯
                userHeader.setVisibility(View.VISIBLE);
                if (marqueeTexts == null) {
                    marqueeTexts = new String[users.getRcGrabUsers().size()];
                    // The loop stops at the first null user, or the first user with an empty
                    // nickname or with neither coins nor money, so any later slots stay null.
                    for (int i = 0; i < users.getRcGrabUsers().size(); i++) {
                        RCGrabUser user = users.getRcGrabUsers().get(i);
                        if (user == null) {
                            break;
                        }
                        if (StringUtils.isEmpty(user.getNickname()) || (user.getCoins() <= 0 && user.getMoney() <= 0)) {
                            break;
                        }
                        String userName = user.getNickname();
                        // Nicknames longer than 6 characters are cut to their first 6; for
                        // example, an 8-character name keeps characters 0 to 5.
                        if (userName.length() > 6) {
                            userName = userName.substring(0, 6);
                        }
                        // Money takes priority over coins: a user with both gets only the
                        // formatted money line.
                        if (user.getMoney() > 0) {
                            marqueeTexts[i] = userName + " 抢到了好友" + MoneyFormat.formatMoney(user.getMoney()) + "元红包，运气爆棚！";
                        } else {
                            marqueeTexts[i] = userName + " 抢到了好友" + user.getCoins() + "金币，运气爆棚！";
                        }
                    }
                }
                tipsSwitcher.setTexts(marqueeTexts);
                TipsSlowRotator tipsSlowRotator = new TipsSlowRotator(tipsSwitcher, 5000);
                tipsSlowRotator.start();
            }
        };
        grabUserListTask.executeParallel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10104 are passed to QQAPIInstance; all other codes only reach
        // the superclass.
        if (requestCode == 10104) {
            QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
        }
    }

}
