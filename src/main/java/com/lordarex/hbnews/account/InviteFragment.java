/*
 * Builds the invite-friends screen: share entries, a QR code of the invite link, the user's own
 * invite code, an inviter panel with a bind-by-code form, and a count of invited friends.
 * onCreateView finds the views, registers the fragment as the click listener for the clickable
 * entries, then calls loadInviter, loadInviteCode and loadInviteeCount, each of which returns at
 * once when the user is not logged in. Server results come back in task callbacks, and most view
 * changes are posted through runOnUiThread on the host activity after checking that it is still
 * there. Binding an inviter reloads the inviter panel on both success and error. The QR bitmap
 * made when the view is created is recycled in onDestroyView.
 */
package com.lordarex.hbnews.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianInviteeCoinsRankActivity;
import com.lordarex.hbnews.activity.MartianShareImageUrlActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libzxing.QrcodeActivity;
import com.lordarex.libzxing.QrcodeUtils;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.auth.task.BindInviterAuthTask;
import com.lordarex.rpcard.auth.task.InviteeCoinsRankTask;
import com.lordarex.rpcard.auth.task.InviterTask;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.auth.MartianBindInviterParams;
import com.lordarex.rpcard.request.auth.MartianGetInviteeCoinsRankParams;
import com.lordarex.rpcard.response.InviterBonus;
import com.lordarex.rpcard.response.RCInviteeList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One onClick serves every clickable entry and dispatches on the view id.
 */
public class InviteFragment extends MartianFragment implements View.OnClickListener {

    private View wxFriendView;
    private View wxCircleView;
    private View qqFriendView;
    private View qzoneView;
    private View linkView;
    private View qrcodeView;
    private ImageView qrImage;

    private Bitmap unusedBitmap;
    /**
     * QR image of the invite share link; this fragment owns it and recycles it in onDestroyView,
     * and a new one is made on each onCreateView.
     */
    private Bitmap qrBitmap;
    private View bindInviterEntry;
    private EditText inviteCodeInput;
    private TextView bindHint;

    private View inviterView;
    private View bindInviterView;

    private CircleImageView inviterHeader;
    private TextView inviterNickname;
    private TextView myInviteCode;
    /**
     * Auth token cached by loadInviteCode; it stays null while the user is logged out.
     */
    private AuthToken user;

    private Button bindButton;
    private View myFriendsView;
    private TextView friendNumberText;
    private Button friendIncomeButton;

    private TextView firstBonusText;

    public static InviteFragment newInstance() {
        InviteFragment fragment = new InviteFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.martian_fragment_invite_friend, null);
        qrcodeView = v.findViewById(R.id.fr_share_qrcode);
        qrImage = (ImageView) v.findViewById(R.id.share_qrcode_image);

        inviteCodeInput = (EditText) v.findViewById(R.id.invite_code);
        bindInviterEntry = v.findViewById(R.id.invite_bind_inviter);

        inviterView = v.findViewById(R.id.inviter_view);
        bindInviterView = v.findViewById(R.id.bind_inviter_view);

        bindHint = (TextView) v.findViewById(R.id.invite_bind_hint);
        inviterHeader = (CircleImageView) v.findViewById(R.id.inviter_header);
        inviterNickname = (TextView) v.findViewById(R.id.inviter_nickname);

        myInviteCode = (TextView)v.findViewById(R.id.my_invite_code);


        firstBonusText = (TextView)v.findViewById(R.id.invite_first_bonus);
        // getBonusHtml returns markup with a font color tag, and Html.fromHtml turns it into
        // styled text so part of the line is shown in red.
        firstBonusText.setText(Html.fromHtml(getBonusHtml()));

        wxFriendView = v.findViewById(R.id.invite_wxfriend);
        wxFriendView.setOnClickListener(this);

        wxCircleView = v.findViewById(R.id.invite_wxcircle);
        wxCircleView.setOnClickListener(this);

        // This assignment replaces the earlier lookup, so from here on qrcodeView is the clickable
        // QR entry.
        qrcodeView = v.findViewById(R.id.invite_qrcode);
        qrcodeView.setOnClickListener(this);

        qqFriendView = v.findViewById(R.id.invite_qqfriend);
        qqFriendView.setOnClickListener(this);

        qzoneView = v.findViewById(R.id.invite_qzone);
        qzoneView.setOnClickListener(this);

        linkView = v.findViewById(R.id.invite_link);
        linkView.setOnClickListener(this);

        bindButton = (Button)v.findViewById(R.id.invite_bind);
        bindButton.setOnClickListener(this);

        myFriendsView = v.findViewById(R.id.invite_my_friends_view);
        friendNumberText = (TextView)v.findViewById(R.id.invite_friend_number);

        friendIncomeButton = (Button)v.findViewById(R.id.invite_friend_income);
        friendIncomeButton.setOnClickListener(this);

        // The QR code encodes getInviteShareLink, while the copy-link and QR-activity entries use
        // getPhoneInviteShareLink.
        qrBitmap = QrcodeUtils.createQrcode(
                MartianConfigSingleton.getInstance()
                        .configManager.getConfig().getInviteShareLink());
        // The QR entry is made visible only when a usable bitmap was created; if createQrcode
        // returns null it keeps its layout visibility.
        if(qrBitmap != null && !qrBitmap.isRecycled()) {
            qrcodeView.setVisibility(View.VISIBLE);
        }

        if (MartianConfigSingleton.getInstance().isEncourageDisabled()){
            myFriendsView.setVisibility(View.GONE);
        }
        // The three loaders start independent work, so their order does not matter; each does
        // nothing for a logged-out user.
        loadInviter();
        loadInviteCode();
        loadInviteeCount();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_bind:
                bindInviter();
                break;
            case R.id.invite_friend_income:
                // The friend income, link, QQ, QR and Qzone entries need a login; the two WeChat
                // entries are gated by checkLoginOrPrompt instead.
                if (!ensureLoggedIn()) {
                    return;
                }
                openActivity(MartianInviteeCoinsRankActivity.class);
                break;
            case R.id.invite_link:
                if (!ensureLoggedIn()) {
                    return;
                }
                // Copies the phone invite link as plain text under the clip label "sharelink",
                // replacing whatever was on the clipboard.
                ClipboardManager cmb = (ClipboardManager) getMartianActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(
                        "sharelink",
                        MartianConfigSingleton.getInstance()
                                .configManager.getConfig().getPhoneInviteShareLink()));
                showToast("邀请链接已复制到剪贴板");
                break;
            case R.id.invite_qqfriend:
                if (!ensureLoggedIn()) {
                    return;
                }
                shareToQq();
                break;
            case R.id.invite_qrcode:
                if (!ensureLoggedIn()) {
                    return;
                }
                QrcodeActivity.start(getMartianActivity(), "微信扫一扫邀请",
                        MartianConfigSingleton.getInstance()
                                .configManager.getConfig().getPhoneInviteShareLink());
                break;
            case R.id.invite_qzone:
                if (!ensureLoggedIn()) {
                    return;
                }
                shareToQzone();
                break;
            case R.id.invite_wxcircle:
                // The WeChat entries go on only when checkLoginOrPrompt returns true; otherwise
                // the click is dropped.
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(
                        getMartianActivity())) {
                    return;
                }
                MartianShareImageUrlActivity.start(
                        getMartianActivity(),
                        30002,
                        "", "");
                break;
            case R.id.invite_wxfriend:
                if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(
                        getMartianActivity())) {
                    return;
                }
                MartianShareImageUrlActivity.start(
                        getMartianActivity(),
                        30001, "", "");
                break;
        }

    }



    /**
     * Returns false after showing the login popup and a toast, and every caller then returns
     * without acting; returns true when already logged in.
     */
    private boolean ensureLoggedIn() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            LoginLauncher.showLoginPopup(getMartianActivity());
            showToast("请先登录");
            return false;
        }
        return true;
    }

    public String getShareTitle() {
        return RPAuthManager2.getInviteShareTitle();
    }

    /**
     * Shares the invite with a fixed image URL, the share title and content from RPAuthManager2,
     * and the phone invite link. The callback shows a success dialog and reports an app event, or
     * shows a toast on error or cancel.
     */
    public void shareToQq() {
        String title = getShareTitle();
        String content = RPAuthManager2.getInviteShareContent();
        String imageUrl = "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg";
        String shareUrl = MartianConfigSingleton.getInstance()
                .configManager.getConfig().getPhoneInviteShareLink();
        ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback() {

            @Override
            public void onShareSuccess() {
                // qrImage is passed as the view argument that the dialog helper takes.
                DialogUtils.showOneOptionDialog(getMartianActivity(), qrImage,
                        "恭喜您", "邀请成功", "等待好友激活",
                        "知道了", null);
                ActionReporter.reportAppEvent(getMartianActivity(), "shared", "qzone_invite");

            }

            @Override
            public void onShareError2(int attempts, String e) {
                // The attempts count is not used; only the error text goes into the toast.
                showToast("邀请失败：" + e.toString());
            }

            @Override
            public void onShareCancel() {
                showToast("邀请取消");
            }
        };

        ShareHelper.shareToQQWithCallback(getMartianActivity(), imageUrl, title,
                content, shareUrl, shareCallback);

    }

    /**
     * Same flow as shareToQq, with the same title, content, image and link, but posted through the
     * Qzone share call.
     */
    public void shareToQzone() {
        String title = getShareTitle();
        String content = RPAuthManager2.getInviteShareContent();
        String imageUrl = "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg";
        String shareUrl = MartianConfigSingleton.getInstance()
                .configManager.getConfig().getPhoneInviteShareLink();
        ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback() {

            @Override
            public void onShareSuccess() {
                DialogUtils.showOneOptionDialog(getMartianActivity(), qrImage,
                        "恭喜您", "邀请成功", "等待好友激活",
                        "知道了", null);
                ActionReporter.reportAppEvent(getMartianActivity(), "shared", "qzone_invite");
            }

            @Override
            public void onShareError2(int attempts, String e) {
                showToast("邀请失败：" + e.toString());
            }

            @Override
            public void onShareCancel() {
                showToast("邀请取消");
            }
        };

        ShareHelper.shareToQzoneWithCallback(getMartianActivity(), imageUrl, title,
                content, shareUrl, shareCallback);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is not cleared, so this guard only checks that a bitmap was made; a recycled
        // bitmap can no longer be drawn.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    /**
     * Shows either the bound inviter or the bind form, depending on the server answer. For a
     * logged-out user it does nothing and the panels keep their current state.
     */
    public void loadInviter() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }

        new InviterTask(getMartianActivity()) {
            @Override
            public void onDataReceived(Object result) {
                // A null result goes to showInviter, which hides the whole entry.
                showInviter((MartianRPUser) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                // 3001: no inviter bound yet, so show the bind form
                if (error.getCode() != 3001 || getMartianActivity() == null) {
                    // Any other error code, or a missing activity, hides the whole entry instead
                    // of showing the bind form.
                    bindInviterEntry.setVisibility(View.GONE);
                    return;
                }
                // The view changes are posted to the main thread, and the form gets its hint text.
                getMartianActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    bindInviterEntry.setVisibility(View.VISIBLE);
                    inviterView.setVisibility(View.GONE);
                    bindInviterView.setVisibility(View.VISIBLE);
                    bindHint.setText("新人拜师");
                    }});
            }

            // Shows the inviter panel, hides the bind form, then has showUserInfo fill in the name
            // and avatar.
            public void showInviter(MartianRPUser inviter) {
                if (inviter == null) {
                    bindInviterEntry.setVisibility(View.GONE);
                    return;
                }
                bindInviterEntry.setVisibility(View.VISIBLE);
                inviterView.setVisibility(View.VISIBLE);
                bindInviterView.setVisibility(View.GONE);
                showUserInfo(inviter);
            }

            @Override
            protected void showLoading(boolean loading) {

            }
        }.executeParallel();
    }

    /**
     * Checks login and a non-empty code, then sends the code to the server. Whitespace-only input
     * passes the empty check and is sent as typed.
     */
    public void bindInviter() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            LoginLauncher.showLoginPopup(getMartianActivity());
            showToast("请先登录");
            return;
        }

        if (StringUtils.isEmpty(inviteCodeInput.getText().toString())) {
            showToast("邀请码不能为空");
            return;
        }

        BindInviterAuthTask task = new BindInviterAuthTask(getMartianActivity()) {
            @Override
            public void onDataReceived(Object result) {
                InviterBonus bonus = (InviterBonus)result;
                onInviterBonus(bonus);
            }

            @Override
            protected void onError(ErrorResult error) {
                // After the error toast the panel is reloaded, so an error code 3001 brings the
                // bind form back and other codes hide the entry.
                showToast(error.toString());
                loadInviter();
            }

            @Override
            protected void showLoading(boolean loading) {

            }

            // Builds the reward text from money and coins, skipping any part that is zero. For
            // example, coins 20 with money 0 gives " + 20金币" with a leading separator, and both at
            // zero gives an empty string, which shows the plain success toast instead of the
            // dialog.
            public void onInviterBonus(InviterBonus bonus) {
                if (bonus == null) {
                    showToast("拜师失败");
                    return;
                }
                int coins = bonus.getCoins();
                int money = bonus.getMoney();
                String bonusString = "";
                if (money > 0) {
                    bonusString += (MoneyFormat.formatMoney(money)+"元");
                }

                if (coins > 0) {
                    bonusString += (" + " + coins + "金币");
                }

                if (!StringUtils.isEmpty(bonusString)) {
                    showBonusDialog(bonusString);
                } else {
                    showToast("拜师成功!");
                }
                // Reloading after a bind switches the panel from the form to the newly bound
                // inviter.
                loadInviter();
            }
        };

        ((MartianBindInviterParams)task.getParams()).setInviteCode(inviteCodeInput.getText().toString());
        // Must run after the invite code is set on the task params just above, or the request goes
        // out without it.
        task.executeParallel();

    }

    /**
     * Drops the dialog when the fragment has no activity; confirming it does nothing more than
     * close it.
     */
    public void showBonusDialog(final String bonusString) {
        if (getMartianActivity() == null) {
            return;
        }
        getMartianActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showOneOptionDialog(
                        getMartianActivity(), qrImage, "恭喜您", "获得拜师奖励", bonusString, "知道了", new DialogUtils.ConfirmCallback(){

                            @Override
                            public void onConfirm() {

                            }
                        });
            }
        });
    }

    /**
     * Skipped when detached. Otherwise an empty nickname keeps the current label text, and the
     * avatar loads with default_header in all three slots of the drawable array.
     */
    public void showUserInfo(final MartianRPUser inviter) {
        if (getMartianActivity() == null) {
            return;
        }
        getMartianActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindHint.setText("我的师傅");
                if (!StringUtils.isEmpty(inviter.getNickname())) {
                    inviterNickname.setText(inviter.getNickname());
                }
                ImageLoader.loadImage(inviter.getHeader(), inviterHeader,
                        new int[] { R.drawable.default_header, R.drawable.default_header,
                                R.drawable.default_header});
            }
        });
    }

    /**
     * The code shown is the letter A followed by the user's uid, so uid 12345 shows "我的邀请码:
     * A12345". It stays blank when logged out or when the token or uid is null.
     */
    public void loadInviteCode() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        user = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken();
        if (user == null || user.getUid() == null) {
            return;
        }
        myInviteCode.setText("我的邀请码: A"+user.getUid().toString());
    }

    /**
     * Asks for page 0 of the invitee rank and shows only the total count. Errors are ignored, so a
     * failed request leaves the friends panel as it was.
     */
    public void loadInviteeCount() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }

        InviteeCoinsRankTask task = new InviteeCoinsRankTask(getMartianActivity()) {
            @Override
            public void onDataReceived(Object result) {
                showInviteeList((RCInviteeList)result);
            }

            public void showInviteeList(RCInviteeList list) {
                // A missing or finishing activity drops the result so no views of a closing screen
                // are touched.
                if (getMartianActivity() == null
                        || getMartianActivity().isFinishing()) {
                    return;
                }

                // A null list or a count of zero leaves the panel in its current visibility.
                if (list == null || list.getCount() == 0) {
                    return;
                }

                // A count of 3 becomes "3人".
                final String countText = list.getCount() + "人";
                getMartianActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Making the panel visible here happens even when onCreateView hid it
                        // because encouragement is disabled.
                        myFriendsView.setVisibility(View.VISIBLE);
                        friendNumberText.setText(countText);
                    }
                });
            }

            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            protected void onError(ErrorResult error) {

            }
        };

        ((MartianGetInviteeCoinsRankParams)task.getParams()).setPage(0);
        task.executeParallel();
    }

    /**
     * Fixed text for the first-invite bonus line; the red span is the font tag read by
     * Html.fromHtml.
     */
    public String getBonusHtml() {
        return "3.首次邀请好友额外送<font color='red'>4元现金</font>，开启邀请之旅吧!";
    }
}
