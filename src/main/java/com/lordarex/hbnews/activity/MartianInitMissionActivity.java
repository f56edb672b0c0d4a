/*
 * Shows a logged-in user's withdrawal mission screen: a list of behavior missions, a withdraw
 * button styled by the mission status, a row of money levels and a rotating ticker built from
 * other users' withdrawal orders. onCreate starts only the ticker load. hideRetryViews, also
 * reached through reload and on return from request 5, fetches the mission list with
 * InitMissionAuthTask; onMissionsLoaded stores it in behaviorMissionList and redraws the missions,
 * the button and the money row. Later replies from refreshMission and finishUrlMission patch
 * single missions into that shared list through updateMission and then redraw. The URL mission
 * depends on beginUrlMission recording startTime and asking for hintDelaySeconds before the page
 * opens, so that finishUrlMission can check the elapsed time when the page returns.
 */
package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.HashUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushListActivity;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.RetryLoadingActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.MartianGetAllWithdrawOrdersParams;
import com.lordarex.rpcard.request.auth.MartianBeginUrlMissionParams;
import com.lordarex.rpcard.request.auth.MartianFinishInitMissionParams;
import com.lordarex.rpcard.request.auth.MartianFinishUrlMissionParams;
import com.lordarex.rpcard.response.BehaviorMission;
import com.lordarex.rpcard.response.BehaviorMissionList;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.RPWithdrawOrderList;
import com.lordarex.rpcard.response.WithdrawMission;
import com.lordarex.rpcard.response.WithdrawMissionMoney;
import com.lordarex.rpcard.api.WithdrawOrderListRequest;
import com.lordarex.rpcard.auth.task.BehaviorMissionTask;
import com.lordarex.rpcard.auth.task.BeginSearchMissionAuthTask;
import com.lordarex.rpcard.auth.task.BeginUrlMissionAuthTask;
import com.lordarex.rpcard.auth.task.EndSearchMissionAuthTask;
import com.lordarex.rpcard.auth.task.FinishInitMissionAuthTask;
import com.lordarex.rpcard.auth.task.FreshDepositRedpaperGrabAuthTask;
import com.lordarex.rpcard.auth.task.InitMissionAuthTask;
import com.lordarex.rpcard.ui.TipsSlowRotator;
import com.lordarex.rpcard.ui.TipsTextSwitcher;

import java.util.List;

/**
 * Uses the retry support of RetryLoadingActivity: it turns retry on in onCreate, calls the
 * inherited showRetryText and showRetryState after mission loads, and overrides reload to fetch
 * the missions again.
 */
public class MartianInitMissionActivity extends RetryLoadingActivity {

    /**
     * Overlay shown during withdraw and red-packet requests and hidden again when their reply or
     * error arrives; loadingDescView holds its text.
     */
    private View loadingHintView;
    private LinearLayout missionView;
    private Button withdrawButton;
    private TextView loadingDescView;
    private TextView missionDescView;
    private LayoutInflater inflater;
    /**
     * Last mission list from the server. onMissionsLoaded replaces it as a whole, updateMission
     * patches entries in place, and OnInitWithdrawClick and showMoneyList read it. It stays null
     * until the first successful load, and OnInitWithdrawClick then shows a failure toast.
     */
    private BehaviorMissionList behaviorMissionList;
    /**
     * The first type-2 mission seen. It is set once and kept across reloads, so later lists do not
     * replace it, and advanceUrlMission consumes its URL list from the front.
     */
    private BehaviorMission urlMission;
    private TipsTextSwitcher tipsTextSwitcher;
    /**
     * Ticker lines built from withdrawal orders. Once this is non-null it also stops
     * loadWithdrawOrders from sending another request or rebuilding the lines.
     */
    private String[] tipTexts;
    private View moneyListView;
    /**
     * Amount passed to the share screen. It is set from the server's money and falls back to 100
     * when that value is zero or negative.
     */
    private int withdrawMoney = 0;
    private LinearLayout moneyListLayout;
    /**
     * URL opened for the type-2 mission. While it is empty, clicking that mission shows a failure
     * toast instead of opening a page.
     */
    private String missionUrl;
    /**
     * Set only by a withdrawal at level 0. Only then does a successful return from the 30002 share
     * request call grabRedPacket.
     */
    private boolean levelZeroWithdraw = false;
    /**
     * Required stay on the mission page in seconds: the server delay plus 5. While it is 0,
     * finishUrlMission never reports the mission.
     */
    private int hintDelaySeconds = 0;
    /**
     * Set from RPAuthManager2.getCurrentTime when a URL mission begins. finishUrlMission subtracts
     * it and compares the result with hintDelaySeconds * 1000, so the time values are handled as
     * milliseconds.
     */
    private Long startTime = 0L;
    /**
     * First URL ever taken from urlMission. It stays fixed after that and is joined with the user
     * id into the hash sent by both the begin and the finish request, so both requests carry the
     * same hash.
     */
    private String firstUrl = "";
    private LinearLayout tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_init_mission);
        setRetryEnabled(true);
        // Leaves at once when logged out, before any view lookup, so no view field is set and no
        // request is sent.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showToast("请先登录");
            finish();
            return;
        }
        loadingHintView = findViewById(R.id.im_loading_hint);
        missionView = (LinearLayout) findViewById(R.id.im_misson_view);
        tipsView = (LinearLayout) findViewById(R.id.im_tips_view);
        tipsTextSwitcher = (TipsTextSwitcher) findViewById(R.id.im_tipsTextSwitcher);
        // Tapping any ticker line opens the same withdraw rank list as onWithdrawListClick.
        tipsTextSwitcher.setCallback(new TipsTextSwitcher.OnTipClickListener() {
            @Override
            public void onTipClick(int idx) {
                MoneyWithdrawRankListActivity.start(MartianInitMissionActivity.this, 2);
            }
        });
        withdrawButton = (Button) findViewById(R.id.im_withdraw);
        loadingDescView = (TextView) findViewById(R.id.im_loading_desc);
        missionDescView = (TextView) findViewById(R.id.mission_desc);
        moneyListView = findViewById(R.id.money_list_view);
        moneyListLayout = (LinearLayout) findViewById(R.id.money_list);
        inflater = getLayoutInflater();
        // Only the ticker is requested here; the mission list is loaded by hideRetryViews.
        loadWithdrawOrders();
    }

    public void onWithdrawListClick(View view){
        MoneyWithdrawRankListActivity.start(this, 2);
    }

    /**
     * Retry fetches the mission list again, because hideRetryViews is the method that runs the
     * mission request.
     */
    @Override
    public void reload() {
        hideRetryViews();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Request 2 is the web page opened for the URL mission, 5 is the news push list and 30002 is
     * the share screen after a withdrawal; 3 refreshes one mission. Codes 2, 3 and 5 act whatever
     * the result code is. 30002 grabs the red packet only on RESULT_OK and only after a level-0
     * withdrawal. The super call runs last for every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            finishUrlMission();
        } else if (requestCode == 3) {
            refreshMission();
        } else if (requestCode == 30002 && resultCode == RESULT_OK && levelZeroWithdraw) {
            grabRedPacket();
        } else if (requestCode == 5) {
            hideRetryViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the full mission list in parallel, without the task's own loading UI. On success it
     * rebuilds the mission views, the withdraw button and the money row. On error it shows the
     * retry text instead.
     */
    public void hideRetryViews() {
        InitMissionAuthTask task = new InitMissionAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onMissionsLoaded((BehaviorMissionList) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                showRetryText();
                loadingHintView.setVisibility(View.GONE);
            }

            public void onMissionsLoaded(BehaviorMissionList missionList) {
                loadingHintView.setVisibility(View.GONE);
                // A reply without a withdraw mission counts as a failure and only shows the retry
                // text.
                if (missionList != null && missionList.getWithdrawMission() != null) {
                    showRetryState();
                    // Example: a server money of 0 gives withdrawMoney 100, while 250 stays 250.
                    withdrawMoney = missionList.getWithdrawMission().getMoney() > 0 ? missionList.getWithdrawMission().getMoney() : 100;
                    // Copies each mission's open-hint flag from the old list to the new one by
                    // matching type, so a reload keeps the panels the user opened. If several old
                    // entries share a type, each copies onto every new entry of that type, and the
                    // last match wins.
                    if (behaviorMissionList != null && behaviorMissionList.getWithdrawMission() != null) {
                        for (BehaviorMission mission : behaviorMissionList.getWithdrawMission().getBehaviorMissions()) {
                            for (BehaviorMission updatedMission : missionList.getWithdrawMission().getBehaviorMissions()) {
                                if (mission.getType() == updatedMission.getType()) {
                                    updatedMission.setIsHintOpened(mission.getIsHintOpened());
                                }
                            }
                        }
                    }
                    // Assigned only after the merge, because the merge reads the old list from
                    // this same field.
                    behaviorMissionList = missionList;
                    updateWithdrawView(missionList.getWithdrawMission());
                    showMoneyList();
                } else {
                    showRetryText();
                }
            }
        };
        task.executeParallel();
    }

    /**
     * Redraws the description and the withdraw button on the UI thread, so task callbacks can call
     * it. The description is left unchanged when money is zero or less. Although default is listed
     * first, Java still matches 2 and -1 to their own cases; every other status, including 0 and
     * 1, shows the red button with the amount.
     */
    public void updateWithdrawView(final WithdrawMission withdrawMission) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (withdrawMission.getMoney() > 0) {
                    missionDescView.setText("完成任务秒提" + MoneyFormat.formatMissionMoney(withdrawMission.getMoney()) + "元到微信");
                }
                if (withdrawMission.getBehaviorMissions() != null && withdrawMission.getBehaviorMissions().size() > 0) {
                    showBehaviorMissions(withdrawMission.getBehaviorMissions());
                }
                switch (withdrawMission.getStatus()) {
                    default:
                        withdrawButton.setBackgroundResource(R.drawable.border_button_red);
                        withdrawButton.setText("秒提" + MoneyFormat.formatMoney(withdrawMission.getMoney()) + "元到微信");
                        break;
                    case 2:
                        withdrawButton.setBackgroundResource(R.drawable.border_button_red);
                        withdrawButton.setText("已提现,分享给好友");
                        break;
                    case -1:
                        withdrawButton.setBackgroundResource(R.drawable.border_background_grey);
                        withdrawButton.setText("任务已失效");
                        break;
                }
            }
        });
    }

    /**
     * Loads recent withdrawal orders of type 2 and turns them into ticker lines. Errors are
     * ignored and the ticker stays hidden.
     */
    public void loadWithdrawOrders() {
        // Makes the load happen once per activity: after tipTexts is built, later calls return
        // without a request.
        if (tipTexts != null) {
            return;
        }
        WithdrawOrderListRequest task = new WithdrawOrderListRequest() {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(RPWithdrawOrderList result) {
                onWithdrawOrdersLoaded(result);
            }

            @Override
            public void onResultError(ErrorResult result) {
                return;
            }

            public void onWithdrawOrdersLoaded(final RPWithdrawOrderList withdrawOrderList) {
                // Nothing is shown when the reply is null or empty, or when the activity is
                // closing.
                if (withdrawOrderList == null || withdrawOrderList.getWithdrawOrders().size() == 0 || isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setVisibility(View.VISIBLE);
                        // A reply that arrives after the array already exists only makes the
                        // ticker visible and does not rebuild it.
                        if (tipTexts != null) {
                            return;
                        }
                        // The array has one slot per order. Orders with an empty nickname leave
                        // their slot null, and a null order ends the loop, leaving every later
                        // slot null as well.
                        tipTexts = new String[withdrawOrderList.getWithdrawOrders().size()];
                        for (int i = 0; i < withdrawOrderList.getWithdrawOrders().size(); i++) {
                            RPWithdrawOrder order = withdrawOrderList.getWithdrawOrders().get(i);
                            if (order == null) {
                                break;
                            }
                            if (!StringUtils.isEmpty(order.getNickname())) {
                                tipTexts[i] = RPAuthManager2.formatNickname(order.getNickname())
                                        + " 刚刚秒提了"
                                        + MoneyFormat.formatMoney(order.getMoney())
                                        + "元到"
                                        + MoneyFormat.getPaymentTypeName(order.getPaymentType());
                            }
                        }
                        tipsTextSwitcher.setTexts(tipTexts);
                        // Starts rotating the lines, passing 3000 as the interval to
                        // TipsSlowRotator.
                        new TipsSlowRotator(tipsTextSwitcher, 3000).start();
                    }
                });
            }
        };
        MartianGetAllWithdrawOrdersParams params = task.getParams();
        params.setType(2);
        task.executeParallel();
    }

    /**
     * Rebuilds the mission list view from scratch. Each type-2 item also calls advanceUrlMission,
     * so every redraw moves missionUrl one step along the URL list.
     */
    public void showBehaviorMissions(List<BehaviorMission> missionItems) {
        if (missionView != null && missionView.getChildCount() > 0) {
            missionView.removeAllViews();
        }
        for (BehaviorMission item : missionItems) {
            if (item.getType() == 2) {
                if (urlMission == null) {
                    urlMission = item;
                }
                advanceUrlMission();
            }
            if (item != null) {
                missionView.addView(createMissionItemView(inflater, item));
            }
        }
    }

    /**
     * Takes the head of urlMission's URL list as missionUrl and removes it, unless it is the last
     * URL, which is kept. Example: [a, b, c] gives a and leaves [b, c]; the next calls give b,
     * then c, then c again. The mission's own list is changed. firstUrl is set only on the first
     * call that finds a URL.
     */
    public void advanceUrlMission() {
        if (urlMission != null && urlMission.getUrls() != null && urlMission.getUrls().size() > 0) {
            if (StringUtils.isEmpty(firstUrl)) {
                firstUrl = urlMission.getUrls().get(0);
            }
            missionUrl = urlMission.getUrls().get(0);
            if (urlMission.getUrls().size() > 1) {
                urlMission.getUrls().remove(0);
            }
        }
    }

    /**
     * Inflates one mission row and binds it to the item. It sets the icon if one is given, the
     * title, a finish badge or a status text, the progress text, and a hint panel whose button
     * label depends on the type. Returns null when no inflater is given.
     */
    public View createMissionItemView(final LayoutInflater inflater, final BehaviorMission item) {
        if (inflater == null) {
            return null;
        }
        View itemView = inflater.inflate(R.layout.page_init_mission_item, null);
        View clickView = itemView.findViewById(R.id.mc_item_view);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.mc_item_title);
        TextView itemStatus = (TextView) itemView.findViewById(R.id.mc_item_status);
        TextView itemProgress = (TextView) itemView.findViewById(R.id.mc_item_progress);
        ImageView itemBonus = (ImageView) itemView.findViewById(R.id.mc_item_bonus);
        ImageView itemIcon = (ImageView) itemView.findViewById(R.id.mc_item_icon);
        final ImageView itemLoadmore = (ImageView) itemView.findViewById(R.id.mc_item_loadmore);
        final View itemHint = itemView.findViewById(R.id.mc_item_hint);
        TextView itemHintDesc = (TextView) itemView.findViewById(R.id.mc_item_hint_desc);
        TextView itemHintGrab = (TextView) itemView.findViewById(R.id.mc_item_hint_grab);
        if (!StringUtils.isEmpty(item.getIcon())) {
            itemIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(item.getIcon(), itemIcon, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
        }
        itemTitle.setText(item.getTitle());
        // Status 1 replaces the status text with the finish badge; any other status shows the
        // status text.
        if (item.getStatus() == 1) {
            itemStatus.setVisibility(View.GONE);
            itemBonus.setVisibility(View.VISIBLE);
            itemBonus.setImageResource(R.drawable.martian_ic_finish);
        } else {
            itemStatus.setVisibility(View.VISIBLE);
            itemBonus.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getProgress())) {
            itemProgress.setVisibility(View.VISIBLE);
            itemProgress.setText(item.getProgress());
        } else {
            itemProgress.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getDesc())) {
            itemHintDesc.setText(item.getDesc());
        }
        // Types 0 and 5 share the same button label, and types without a case get the default
        // label.
        switch (item.getType()) {
            case 0:
                // News Mission
                itemHintGrab.setText("去阅读");
                break;
            case 1:
                // Video Mission
                itemHintGrab.setText("去观看");
                break;
            case 2:
                // Url Mission
                itemHintGrab.setText("去抽奖");
                break;
            case 3:
                itemHintGrab.setText("去完成");
                break;
            case 4:
                // Invite Mission
                itemHintGrab.setText("去邀请");
                break;
            case 5:
                // News Push Mission
                itemHintGrab.setText("去阅读");
                break;
            default:
                itemHintGrab.setText("去看看");
        }
        // The panel's first state comes from the item's flag, which onMissionsLoaded and
        // updateMission carry across reloads.
        if (item.getIsHintOpened()) {
            itemLoadmore.setImageResource(R.drawable.loan_more_vertical);
            itemHint.setVisibility(View.VISIBLE);
        } else {
            itemLoadmore.setImageResource(R.drawable.loan_more);
            itemHint.setVisibility(View.GONE);
        }
        // Tapping the row of a type-2 mission starts it directly. For other types the tap toggles
        // the hint panel and stores the new state on the item, so a redraw keeps it.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 2) {
                    handleMissionClick(item.getType());
                } else {
                    item.setIsHintOpened(!item.getIsHintOpened());
                    if (item.getIsHintOpened()) {
                        itemLoadmore.setImageResource(R.drawable.loan_more_vertical);
                        itemHint.setVisibility(View.VISIBLE);
                    } else {
                        itemLoadmore.setImageResource(R.drawable.loan_more);
                        itemHint.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The hint panel's button starts the mission for every type.
        itemHintGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMissionClick(item.getType());
            }
        });
        return itemView;
    }

    /**
     * Starts the action for a mission type. Types 0 and 1 ask for confirmation and then call
     * MainActivity.launchFromMartian with 0 or 1; type 1 does this only when the video type is
     * above 0. Type 2 opens missionUrl, type 4 opens the invite screen and type 5 opens the news
     * push list for result 5. Type 3 and unknown types do nothing.
     */
    public void handleMissionClick(int type) {
        switch (type) {
            case 0:
                // News Mission
                DialogUtils.showOneOptionDialog(MartianInitMissionActivity.this, withdrawButton,
                        "温馨提示", "即将跳转到新闻界面", "是否继续?",
                        "立即前往", new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                MainActivity.launchFromMartian(MartianInitMissionActivity.this, 0);
                            }
                        });
                break;
            case 1:
                // Video Mission
                if (MartianConfigSingleton.getInstance().getVideoType() > 0) {
                    DialogUtils.showOneOptionDialog(MartianInitMissionActivity.this, withdrawButton,
                            "温馨提示", "即将跳转到视频界面", "是否继续?",
                            "立即前往", new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    MainActivity.launchFromMartian(MartianInitMissionActivity.this, 1);
                                }
                            });
                } else {
                    showToast("暂时不支持视频");
                }
                break;
            case 2:
                // Url Mission
                if (!StringUtils.isEmpty(missionUrl)) {
                    beginUrlMission();
                    WebViewActivity.startWebViewForResult(MartianInitMissionActivity.this, missionUrl, false, 2);
                } else {
                    showToast("获取任务失败");
                }
                break;
            case 4:
                // Invite Mission
                startActivity(MartianInviteFriendActivity.class);
                break;
            case 5:
                // When request 5 returns, onActivityResult reloads the whole mission list.
                openActivityForResult(MartianNewsPushListActivity.class, 5);
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the withdraw status from the last loaded list: 1 asks for a name and withdraws, 2
     * opens sharing with withdrawMoney under request 30002, 0 and -1 show toasts, and any other
     * value shows a load-failure toast. Logged-out users get the login popup instead.
     */
    public void OnInitWithdrawClick(View view) {
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            if (behaviorMissionList != null) {
                // Besides the server value, this status can be 1 because updateMission set it
                // locally once no mission had status 0.
                switch (behaviorMissionList.getWithdrawMission().getStatus()) {
                    case 1:
                        showWithdrawDialog();
                        break;
                    case -1:
                        showToast("抱歉,该任务已失效");
                        break;
                    case 2:
                        // Share
                        MartianShareImageUrlActivity.startWithMoney(this, withdrawMoney, 30002);
                        break;
                    case 0:
                        showToast("请先完成任务");
                        break;
                    default:
                        showToast("获取提现信息失败");
                        break;
                }
            } else {
                showToast("获取提现信息失败");
            }
        } else {
            showToast("请先登录");
            LoginLauncher.showLoginPopup(this);
        }
    }

    /**
     * Shows a dialog with one text field. Confirming with an empty field shows a toast and keeps
     * the dialog open; otherwise the text is submitted as the real name and the dialog closes.
     */
    public void showWithdrawDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.martian_popupwindow_edittext, null);
        final EditText captchaText = (EditText) dialogView.findViewById(R.id.captcha_text);
        Button save = (Button) dialogView.findViewById(R.id.confirm);
        final DialogFragment dialog = ListDialogFragment.create(this).setView(dialogView).show();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(captchaText.getText().toString())) {
                    showToast("姓名不能为空");
                } else {
                    submitWithdraw(captchaText.getText().toString());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sends the withdrawal with the given real name and shows the in-page loading hint until a
     * reply or an error arrives.
     */
    public void submitWithdraw(String name) {
        loadingHintView.setVisibility(View.VISIBLE);
        loadingDescView.setText("提现申请中...");
        FinishInitMissionAuthTask task = new FinishInitMissionAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onWithdrawSuccess((WithdrawMissionMoney) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                loadingHintView.setVisibility(View.GONE);
                showToast("提现失败:" + error.getMessage());
            }

            public void onWithdrawSuccess(final WithdrawMissionMoney withdrawMission) {
                loadingHintView.setVisibility(View.GONE);
                // A reply with money 0 counts as a failure: no result is set and the list is not
                // reloaded.
                if (withdrawMission.getMoney() == 0) {
                    showToast("提现失败");
                    return;
                }
                // RESULT_OK tells the calling activity that a withdrawal took place, even if the
                // user leaves without sharing.
                setResult(RESULT_OK);
                withdrawMoney = withdrawMission.getMoney() > 0 ? withdrawMission.getMoney() : 100;
                // Level 0 sets levelZeroWithdraw and shares under 30002, so returning from the
                // share calls grabRedPacket. Other levels clear the flag and share under 30001,
                // which this onActivityResult passes only to super.
                if (withdrawMission.getLevel() == 0) {
                    levelZeroWithdraw = true;
                    DialogUtils.showOneOptionDialog(MartianInitMissionActivity.this, withdrawButton,
                            "恭喜您", "成功提现" + MoneyFormat.formatMoney(withdrawMoney) + "元",
                            "分享可得1-5元储蓄红包", "马上分享", new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    MartianShareImageUrlActivity.startWithMoney(MartianInitMissionActivity.this, withdrawMoney, 30002);
                                }
                            });
                } else {
                    levelZeroWithdraw = false;
                    DialogUtils.showOneOptionDialog(MartianInitMissionActivity.this, withdrawButton,
                            "恭喜您", "成功提现" + MoneyFormat.formatMoney(withdrawMoney) + "元",
                            "分享给好友赚更多", "马上分享", new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    MartianShareImageUrlActivity.startWithMoney(MartianInitMissionActivity.this, withdrawMoney, 30001);
                                }
                            });
                }
                // Reloads the missions so the button shows the new status while the success dialog
                // is still open.
                hideRetryViews();
            }
        };
        MartianFinishInitMissionParams params = (MartianFinishInitMissionParams) task.getParams();
        params.setRealname(name);
        task.executeParallel();
    }

    /**
     * Claims the reward after a level-0 withdrawal's share screen returns OK. The dialog depends
     * on the reply: money and coins together, money only, or coins only. A null reply, or one with
     * both values at zero or below, shows nothing.
     */
    public void grabRedPacket() {
        loadingHintView.setVisibility(View.VISIBLE);
        loadingDescView.setText("红包领取中...");
        FreshDepositRedpaperGrabAuthTask task = new FreshDepositRedpaperGrabAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onGrabSuccess((MartianGrabCoins) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                showToast("领取失败:" + error.getMessage());
                loadingHintView.setVisibility(View.GONE);
            }

            public void onGrabSuccess(MartianGrabCoins rpGrabRedPaper) {
                loadingHintView.setVisibility(View.GONE);
                if ((rpGrabRedPaper != null) && (rpGrabRedPaper.getMoney() > 0 || rpGrabRedPaper.getCoins() > 0)) {
                    if (rpGrabRedPaper.getCoins() > 0 && rpGrabRedPaper.getMoney() > 0) {
                        DialogUtils.showOneOptionSpannedDialog(MartianInitMissionActivity.this, withdrawButton,
                                "恭喜您",
                                "获得储蓄奖励",
                                MoneyFormat.getMoneyAndCoinsText(MoneyFormat.formatMoney(rpGrabRedPaper.getMoney()), "" + rpGrabRedPaper.getCoins()),
                                "知道了", null);
                    } else if (rpGrabRedPaper.getMoney() > 0) {
                        DialogUtils.showOneOptionSpannedDialog(MartianInitMissionActivity.this, withdrawButton,
                                "恭喜您",
                                "获得储蓄奖励",
                                MoneyFormat.getMoneyText(MoneyFormat.formatMoney(rpGrabRedPaper.getMoney())),
                                "知道了", null);
                    } else if (rpGrabRedPaper.getCoins() > 0) {
                        DialogUtils.showOneOptionSpannedDialog(MartianInitMissionActivity.this, withdrawButton,
                                "恭喜您",
                                "获得储蓄奖励",
                                MoneyFormat.getCoinsText("" + rpGrabRedPaper.getCoins()),
                                "知道了", null);
                    }
                }
            }
        };
        task.executeParallel();
    }

    /**
     * Runs BeginSearchMissionAuthTask in parallel without loading UI; neither its reply nor its
     * error changes this screen.
     */
    public void fetchServerTime() {
        BeginSearchMissionAuthTask task = new BeginSearchMissionAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onSearchMissionDone((Long) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                return;
            }

            public void onSearchMissionDone(Long servertime) {
                return;
            }
        };
        task.executeParallel();
    }

    /**
     * Fetches one updated mission after request 3 returns, patches it into the cached list and
     * redraws the withdraw view. A null reply or an error leaves the screen unchanged.
     */
    public void refreshMission() {
        EndSearchMissionAuthTask task = new EndSearchMissionAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onSearchMissionEnded((BehaviorMission) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                return;
            }

            public void onSearchMissionEnded(BehaviorMission mission) {
                if (mission == null) {
                    return;
                }
                updateMission(mission);
                if (behaviorMissionList != null && behaviorMissionList.getWithdrawMission() != null) {
                    updateWithdrawView(behaviorMissionList.getWithdrawMission());
                }
            }
        };
        task.executeParallel();
    }

    /**
     * Replaces the first cached mission of the same type with the given one and keeps the old
     * entry's open-hint flag. Then, if no mission in the list has status 0, it sets the withdraw
     * status to 1 locally, which lets OnInitWithdrawClick open the withdraw dialog. Example:
     * statuses [1, 0] become [1, 1] after the second entry is replaced with a status-1 mission, so
     * the withdraw status turns 1. Does nothing when the list is missing or empty.
     */
    public void updateMission(BehaviorMission missionItem) {
        if (behaviorMissionList != null && behaviorMissionList.getWithdrawMission() != null
                && behaviorMissionList.getWithdrawMission().getBehaviorMissions() != null
                && behaviorMissionList.getWithdrawMission().getBehaviorMissions().size() > 0) {
            int idx = 0;
            boolean isHintOpended = false;
            for (BehaviorMission item : behaviorMissionList.getWithdrawMission().getBehaviorMissions()) {
                // idx follows the loop's position because set needs an index; the loop stops right
                // after the first match.
                if (item.getType() == missionItem.getType()) {
                    isHintOpended = behaviorMissionList.getWithdrawMission().getBehaviorMissions().get(idx).getIsHintOpened();
                    behaviorMissionList.getWithdrawMission().getBehaviorMissions().set(idx, missionItem);
                    behaviorMissionList.getWithdrawMission().getBehaviorMissions().get(idx).setIsHintOpened(isHintOpended);
                    break;
                }
                idx++;
            }
            for (BehaviorMission item : behaviorMissionList.getWithdrawMission().getBehaviorMissions()) {
                // Any status other than 0 counts as done here, including -1.
                if (item.getStatus() == 0) {
                    return;
                }
            }
            behaviorMissionList.getWithdrawMission().setStatus(1);
        }
    }

    /**
     * Marks the start of a URL mission visit and asks the server for the required stay. startTime
     * is set before the login check, so it is updated even when no request is sent.
     */
    public void beginUrlMission() {
        startTime = RPAuthManager2.getCurrentTime();
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        BeginUrlMissionAuthTask task = new BeginUrlMissionAuthTask(this) {
            @Override
            protected void showLoading(boolean progress) {
                return;
            }

            @Override
            public void onDataReceived(Object result) {
                onUrlMissionStarted((Integer) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                return;
            }

            public void onUrlMissionStarted(Integer delaySeconds) {
                if (delaySeconds == null) {
                    return;
                }
                // Adds 5 seconds to the server delay. Example: a delay of 10 gives 15, so
                // finishUrlMission needs more than 15000 elapsed.
                MartianInitMissionActivity.this.hintDelaySeconds = delaySeconds + 5;
            }
        };
        // The hash input is the user id followed by firstUrl, not the current missionUrl, so it
        // stays the same across every URL of the mission.
        String hash = MartianConfigSingleton.getInstance().getUserId() + firstUrl;
        MartianBeginUrlMissionParams params = (MartianBeginUrlMissionParams) task.getParams();
        params.setHash(HashUtils.hash(hash.getBytes()));
        task.executeParallel();
    }

    /**
     * Runs when the mission page returns. It reports the visit only when a delay was received and
     * the time since beginUrlMission exceeds it. Example: with hintDelaySeconds 15, a diff of
     * 16000 sends the report and 15000 does not. On a reply it moves to the next URL, patches the
     * mission and redraws the withdraw view.
     */
    public void finishUrlMission() {
        long endTime = RPAuthManager2.getCurrentTime();
        long diff = endTime - startTime;
        if (hintDelaySeconds > 0 && diff > hintDelaySeconds * 1000) {
            BehaviorMissionTask task = new BehaviorMissionTask(this) {
                @Override
                protected void showLoading(boolean progress) {
                    return;
                }

                @Override
                public void onDataReceived(Object result) {
                    onUrlMissionFinished((BehaviorMission) result);
                }

                @Override
                protected void onError(ErrorResult error) {
                    return;
                }

                public void onUrlMissionFinished(BehaviorMission behaviorMission) {
                    advanceUrlMission();
                    updateMission(behaviorMission);
                    if (behaviorMissionList != null && behaviorMissionList.getWithdrawMission() != null) {
                        updateWithdrawView(behaviorMissionList.getWithdrawMission());
                    }
                }
            };
            String hash = MartianConfigSingleton.getInstance().getUserId() + firstUrl;
            MartianFinishUrlMissionParams params = (MartianFinishUrlMissionParams) task.getParams();
            params.setHash(HashUtils.hash(hash.getBytes()));
            task.executeParallel();
        }
    }

    /**
     * Draws one marker for each amount in the money list, and the first level entries are marked
     * done. Example: level 2 with three amounts marks indexes 0 and 1 as done and index 2 as not
     * done. The row is hidden when the list is missing or empty.
     */
    public void showMoneyList() {
        if (behaviorMissionList != null && behaviorMissionList.getMoneyList() != null && behaviorMissionList.getMoneyList().size() > 0) {
            moneyListView.setVisibility(View.VISIBLE);
            moneyListLayout.removeAllViews();
            int level = behaviorMissionList.getLevel();
            int idx = 0;
            for (int money : behaviorMissionList.getMoneyList()) {
                moneyListLayout.addView(createMoneyItemView(money, idx, level > idx));
                idx++;
            }
        } else {
            moneyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four backgrounds from done or not done and first or later position, so the
     * first marker can be drawn differently. Labels the marker with the formatted level amount and
     * the currency suffix. Returns null when there is no inflater.
     */
    public View createMoneyItemView(int money, int index, boolean isDone) {
        if (inflater == null) {
            return null;
        }
        View itemView = inflater.inflate(R.layout.page_money_item, null);
        ImageView moneyIcon = (ImageView) itemView.findViewById(R.id.money_icon);
        TextView moneyDesc = (TextView) itemView.findViewById(R.id.money_desc);
        if (isDone && (index == 0)) {
            moneyIcon.setImageResource(R.drawable.bg_withdraw_status_finished_first);
        } else if (isDone && (index != 0)) {
            moneyIcon.setImageResource(R.drawable.bg_withdraw_status_finished);
        } else if (!isDone && (index == 0)) {
            moneyIcon.setImageResource(R.drawable.bg_withdraw_status_unfinished_first);
        } else {
            moneyIcon.setImageResource(R.drawable.bg_withdraw_status_unfinished);
        }
        moneyDesc.setText(MoneyFormat.formatLevelMoney(money) + "元");
        return itemView;
    }
}
