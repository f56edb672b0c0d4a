/*
 * Drives the invite-rules screen. onCreate binds the layout's views, builds a QR code from the
 * configured invite share link, and starts a background download of the current user's header
 * image. When the user is logged in, it also asks the server for the user's inviter and fills in
 * the user's own invite code. The methods that take a View are click handlers: they copy or share
 * the invite link, open rule pages, or submit a typed invite code through a bind task. Task and
 * share callbacks update the view fields bound in onCreate, switching between the inviter panel
 * and the bind form, and onDestroy recycles the two bitmaps held in fields.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.libzxing.QrcodeActivity;
import com.lordarex.libzxing.QrcodeUtils;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.auth.task.BindInviterAuthTask;
import com.lordarex.rpcard.auth.task.InviterTask;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.auth.MartianBindInviterParams;
import com.lordarex.rpcard.response.InviterBonus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MartianFriendRuleActivity extends MartianActivity {

    /**
     * Written from a background thread by loadBitmapFromUrl and recycled in onDestroy when it is
     * non-null.
     */
    private Bitmap headerBitmap;
    private View shareQrcodeContainer;
    /**
     * Built from the invite share link in onCreate. The QR container stays hidden unless this is
     * non-null and not recycled, and onDestroy recycles it.
     */
    private Bitmap qrcodeBitmap;
    private ImageView shareQrcodeImage;
    /**
     * Read by OnBindInviterClick, which rejects empty text before any task is created.
     */
    private EditText inviteCodeInput;

    /**
     * Wraps the whole inviter section. It is hidden when the inviter query returns null or fails
     * with any code other than 3001.
     */
    private View bindInviterEntry;
    /**
     * Holds the current user's header URL once loadInviterHeader finds one; it stays empty
     * otherwise.
     */
    public String inviterHeaderUrl = "";
    private View inviterView;
    private View bindInviterView;
    private TextView bindInviteHint;
    private CircleImageView inviterHeader;
    private TextView inviterNickname;
    private TextView myInviteCodeView;
    /**
     * Token cached by refreshInviteCode; its uid becomes the displayed invite code.
     */
    private AuthToken currentUser;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_friend_rules);
        initStatusBar(true);
        initActionBar();
        View actionBar = findViewById(R.id.alihb_friend_rule_action_bar);
        actionBar.setVisibility(View.VISIBLE);
        TextView actionBarTitle = actionBar.findViewById(R.id.tv_reading_title);
        actionBarTitle.setText("收徒秘籍");
        shareQrcodeContainer = findViewById(R.id.fr_share_qrcode);
        shareQrcodeImage = findViewById(R.id.share_qrcode_image);
        inviteCodeInput = findViewById(R.id.invite_code);
        bindInviterEntry = findViewById(R.id.invite_bind_inviter);
        inviterView = findViewById(R.id.inviter_view);
        bindInviterView = findViewById(R.id.bind_inviter_view);
        bindInviteHint = findViewById(R.id.invite_bind_hint);
        inviterHeader = findViewById(R.id.inviter_header);
        inviterNickname = findViewById(R.id.inviter_nickname);
        myInviteCodeView = findViewById(R.id.my_invite_code);
        // Every view must be bound before the two refresh calls below, because refreshInviteCode
        // writes to myInviteCodeView at once and the inviter task callbacks write to the other
        // views.
        loadInviterHeader();
        qrcodeBitmap = QrcodeUtils.createQrcode(MartianConfigSingleton.getInstance().configManager.getConfig().getInviteShareLink());
        // The check covers a null or already recycled result from createQrcode, so a failed encode
        // just leaves the QR container hidden.
        if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
            shareQrcodeContainer.setVisibility(View.VISIBLE);
            shareQrcodeImage.setImageBitmap(qrcodeBitmap);
        }
        // Both refreshes return at once when nobody is logged in. The inviter section and invite
        // code then keep whatever the layout defines.
        refreshRpUser();
        refreshInviteCode();
    }
    
    /**
     * Does nothing when there is no auth manager, no token or an empty header URL. Otherwise it
     * records the URL and runs the download in an AsyncTask, so the network call stays off the
     * main thread.
     */
    public void loadInviterHeader(){
        final RPAuthManager authManager = RPAuthManager.getInstance();
        if(null == authManager || null == authManager.getToken() || StringUtils.isEmpty(authManager.getToken().getHeader())){
            return;
        }
        inviterHeaderUrl = authManager.getToken().getHeader();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                loadBitmapFromUrl(authManager.getToken().getHeader());
                return null;
            }
        }.execute();
    }
    
    
    /**
     * Makes a blocking HTTP GET and decodes the response body into headerBitmap, so it must run
     * off the main thread, as loadInviterHeader arranges. An IOException leaves headerBitmap as it
     * was. A body that cannot be decoded sets headerBitmap to null, because decodeStream returns
     * null in that case.
     */
    public void loadBitmapFromUrl(String urlString) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            headerBitmap = bitmap;
        } catch (IOException e) {
            return;
        }
    }

    public void onRedpaperCardClick(View view) {
        MainActivity.launchFromMartian(this, 1);
    }

    /**
     * checkLoginOrPrompt handles the prompt itself, so this handler only returns. When logged in,
     * it opens the image share screen with code 30001; onCircleInviteClick differs only in passing
     * 30002.
     */
    public void onFriendInviteClick(View view) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            return;
        }
        MartianShareImageUrlActivity.start(MartianFriendRuleActivity.this, 30001, "", "");
    }

    public void onCircleInviteClick(View view) {
        if (!MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            return;
        }
        MartianShareImageUrlActivity.start(
                MartianFriendRuleActivity.this, 30002, "", "");
    }

    public void onQQFriendInviteClick(View view) {
        shareToQqFriend();
    }

    public void onQQCircleInviteClick(View view) {
        shareToQqZone();
    }
    /**
     * Copies the phone invite share link under the clip label sharelink, not the
     * getInviteShareLink value encoded in the on-page QR code, then shows a confirmation message.
     */
    public void onCopyInviteClick(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("sharelink",
                MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink());
        cmb.setPrimaryClip(clipData);
        showMsg("邀请链接已复制到剪贴板");
    }
    
    /**
     * The page URL comes from the activie_rule_link string resource, and the extra flag passed is
     * true.
     */
    public void OnActivieRulesClick(View view) {
        WebViewActivity.startWebViewActivity(this, getResources().getString(R.string.activie_rule_link), true);
    }
    
    public void OnCoinsRulesClick(View view) {
        showRulesDialog();
    }

    /**
     * The QR screen opened here encodes the phone invite share link, unlike the on-page QR code.
     */
    public void onQrcodeInviteClick(View view) {
        QrcodeActivity.start(this, "微信扫一扫邀请", MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink());
    }

    /**
     * Unlike the share handlers, this checks isLoggedIn and opens the login popup through
     * LoginLauncher itself.
     */
    public void OnInviteeCoinsRankClick(View view) {
        if(!MartianConfigSingleton.getInstance().isLoggedIn()) {
            LoginLauncher.showLoginPopup(this);
            return;
        }
        openActivity(MartianInviteeCoinsRankActivity.class);
    }

    /**
     * Both share methods use this as the share title.
     */
    public String getShareTitle() {
        return RPAuthManager2.getInviteShareTitle();
    }
    
    /**
     * Sends the invite to a QQ friend with a fixed image URL, the title and content from
     * RPAuthManager2, and the phone invite link. The callback turns cancel and error into
     * messages. On success it shows the delayed success popup anchored to the QR image view and
     * reports a shared app event.
     */
    public void shareToQqFriend() {
        ShareHelper.shareToQQWithCallback(this,
            "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg",
            getShareTitle(),
            RPAuthManager2.getInviteShareContent(),
            MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink(), new ShareHelper.ShareCallback() {
                @Override
                public void onShareCancel() {
                    showMsg("邀请取消");
                }

                @Override
                public void onShareError2(int code, String message) {
                    showMsg("邀请失败：" + message.toString());
                }

                @Override
                public void onShareSuccess() {
                    // shareQrcodeImage serves only as the anchor view for the popup here.
                    showSuccessDialogDelayed(MartianFriendRuleActivity.this, shareQrcodeImage, "邀请成功", "等待好友激活");
                    ActionReporter.reportAppEvent(MartianFriendRuleActivity.this, "shared", "qzone_invite");
                }
            });
    }
    
    /**
     * Follows the same flow and callbacks as shareToQqFriend, but goes through the Qzone share
     * call.
     */
    public void shareToQqZone() {
        ShareHelper.shareToQzoneWithCallback(this,
                "https://wx4.sinaimg.cn/mw690/88f0931agy1flisrt72jcj2040040q31.jpg",
                getShareTitle(),
                RPAuthManager2.getInviteShareContent(),
                MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink(), new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareCancel() {
                        showMsg("邀请取消");
                    }

                    @Override
                    public void onShareError2(int code, String message) {
                        showMsg("邀请失败：" + message.toString());
                    }

                    @Override
                    public void onShareSuccess() {
                        showSuccessDialogDelayed(MartianFriendRuleActivity.this, shareQrcodeImage, "邀请成功", "等待好友激活");
                        ActionReporter.reportAppEvent(MartianFriendRuleActivity.this, "shared", "qzone_invite");
                    }
                });
    }

    /**
     * Returns early for a null activity or view or a finishing activity. Otherwise it posts
     * showSuccessDialog to the view 500 ms later. showSuccessDialog repeats the finishing check
     * because the activity may start finishing during that delay, and any exception thrown while
     * showing the popup is swallowed.
     */
    public void showSuccessDialogDelayed(final MartianActivity activity, final View view, final String hint1, final String hint2) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showSuccessDialog(activity, view, hint1, hint2);
                        } catch (Exception e) {}
                    }
                },
                500);
    }

    /**
     * Inflates the success layout into a full-screen, focusable PopupWindow centred over
     * parentView's window. It fills in the two hint lines, and either the close view or the
     * acknowledge text dismisses it.
     */
    public void showSuccessDialog(MartianActivity activity, View parentView, String hint1, String hint2){
        if(activity == null || parentView == null || activity.isFinishing()){
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.martian_success_operation_dialog,null);

        //创建一个PopuWidow
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //可以响应点击事件
        mPopupWindow.setFocusable(true);
        //点击空白处可以取消选择
        mPopupWindow.setOutsideTouchable(true);
        //popwindow的背景为半透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        TextView know =  contentView.findViewById(R.id.fr_success_known);
        TextView hint1View = contentView.findViewById(R.id.fr_success_hint1);
        TextView hint2View = contentView.findViewById(R.id.fr_success_hint2);
        hint1View.setText(hint1);
        hint2View.setText(hint2);

        View close = contentView.findViewById(R.id.fr_close);
        // The listeners attached after this call still take effect, because clicks are dispatched
        // on this same main thread only after the method returns.
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER,0,0);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });


        //点击事件
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹出窗口
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shows the rule image inside a ListDialogFragment; tapping the image is the dismissal path
     * set up here.
     */
    public void showRulesDialog(){
        View contentView = getLayoutInflater().inflate(R.layout.martian_popupwindow_friend_rule, null);
        ImageView rulesBg = (ImageView) contentView.findViewById(R.id.rules_bg);
        rulesBg.setImageResource(R.drawable.bg_first_friend_rule);

        final DialogFragment dialog = ListDialogFragment.create(this)
                .setView(contentView)
                .show();

        rulesBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ignored once the activity is finishing. Request codes 10103 and 10104 go to the QQ API
     * instance whatever the result. A RESULT_OK for 10001 reloads both the inviter and the invite
     * code, and any other request is dropped here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        if ((requestCode == 10103)
                || (requestCode == 10104)) {
            QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10001
                && resultCode == Activity.RESULT_OK) {
            refreshRpUser();
            refreshInviteCode();
        }
    }

    /**
     * Recycling frees the pixel memory of both bitmaps, so neither may be drawn after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headerBitmap != null) {
            headerBitmap.recycle();
        }
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
        }
    }

    public void onBackClick(View view) {
        this.finish();
    }
    
    /**
     * When logged in, queries the server for the current user's inviter using executeParallel. A
     * result goes to showInviter. An error with code 3001 switches the section to the bind form,
     * with the new-apprentice hint and the user's own invite code visible. Any other error hides
     * the whole section.
     */
    public void refreshRpUser() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        new InviterTask(this) {
            @Override
            public void onDataReceived(Object result) {
                // The cast has no type check, so the task must deliver a MartianRPUser or null.
                MartianRPUser user = (MartianRPUser) result;
                showInviter(user);
            }

            @Override
            protected void onError(ErrorResult error) {
                if (error.getCode() == 3001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindInviterEntry.setVisibility(View.VISIBLE);
                            inviterView.setVisibility(View.GONE);
                            bindInviterView.setVisibility(View.VISIBLE);
                            bindInviteHint.setText("新人拜师");
                            myInviteCodeView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    bindInviterEntry.setVisibility(View.GONE);
                }
            }

            // This refresh shows no loading indicator.
            @Override
            protected void showLoading(boolean show) {}

            // A null user hides the whole section. Otherwise the inviter panel replaces the bind
            // form, the user's own invite code is hidden, and showInviterUser fills in the name
            // and image.
            public void showInviter(MartianRPUser user) {
                if (user == null) {
                    bindInviterEntry.setVisibility(View.GONE);
                } else {
                    bindInviterEntry.setVisibility(View.VISIBLE);
                    inviterView.setVisibility(View.VISIBLE);
                    bindInviterView.setVisibility(View.GONE);
                    myInviteCodeView.setVisibility(View.GONE);
                    showInviterUser(user);
                }
            }
        }
        .executeParallel();
    }

    /**
     * Requires login and a non-empty code before building a BindInviterAuthTask. A successful bind
     * shows the bonus or a plain message, then re-queries the inviter so the panel switches over.
     * An error shows the error text and also re-queries.
     */
    public void OnBindInviterClick(View view) {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            LoginLauncher.showLoginPopup(this);
            showMsg("请先登录");
            return;
        }

        if (StringUtils.isEmpty(inviteCodeInput.getText().toString())) {
            showMsg("邀请码不能为空");
            return;
        }
        BindInviterAuthTask bindInviterAuthTask = new BindInviterAuthTask(this) {
            @Override
            public void onDataReceived(Object result) {
                InviterBonus inviterBonus =
                        (InviterBonus) result;
                onInviterBonus(inviterBonus);
            }

            @Override
            protected void onError(ErrorResult error) {
                showMsg(error.toString());
                refreshRpUser();
            }

            @Override
            protected void showLoading(boolean show) {}

            // A null bonus counts as failure and skips the re-query. Otherwise the text starts
            // with the money formatted by MoneyFormat plus the yuan suffix, followed by " + ", the
            // coin count and the coin suffix. For example, coins 50 with positive money gives the
            // formatted money, then " + 50" and the suffix. With money and coins both zero the
            // text stays empty and only the success message appears.
            public void onInviterBonus(InviterBonus inviterBonus) {
                if (inviterBonus == null) {
                    showMsg("拜师失败");
                } else {
                    int coins = inviterBonus.getCoins();
                    int money = inviterBonus.getMoney();
                    String bonus = "";
                    if (money > 0) {
                        bonus += MoneyFormat.formatMoney(money) + "元";
                    }
                    if (coins > 0) {
                        bonus += " + " + coins + "金币";
                    }
                    if (!StringUtils.isEmpty(bonus)) {
                        showBindBonusDialog(bonus);
                    } else {
                        showMsg("拜师成功!");
                    }

                    refreshRpUser();
                }
            }
        };
        // The cast assumes the task created its params as MartianBindInviterParams. The code is
        // set after the task is built and just before executeParallel, so the text typed at click
        // time is the one sent.
        MartianBindInviterParams params =
                (MartianBindInviterParams) bindInviterAuthTask.getParams();
        params.setInviteCode(inviteCodeInput.getText().toString());
        bindInviterAuthTask.executeParallel();
    }
    
    /**
     * Uses runOnUiThread so it can be called from the bind task's callback. The dialog's confirm
     * callback is empty.
     */
    public void showBindBonusDialog(final String bonus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showOneOptionDialog(MartianFriendRuleActivity.this,
                        shareQrcodeImage,
                        "恭喜您",
                        "获得拜师奖励",
                        bonus,
                        "知道了",
                        new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {}
                        });
            }
        });
    }
    
    /**
     * Sets the hint to the master label and keeps the layout's nickname text when the user's
     * nickname is empty. It then loads the header into the circle image, passing default_header
     * for each of the three drawable entries ImageLoader receives.
     */
    public void showInviterUser(final MartianRPUser user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindInviteHint.setText("我的师傅");
                if(!StringUtils.isEmpty(user.getNickname())) {
                    inviterNickname.setText(user.getNickname());
                }
                ImageLoader.loadImage(user.getHeader(),
                        inviterHeader,
                        new int[] {
                                R.drawable.default_header, R.drawable.default_header,
                                R.drawable.default_header
                        });
            }
        });
    }
    
    /**
     * Shows the invite code as the letter A followed by the uid, after the label, so uid 12345
     * displays as A12345. Nothing changes when logged out, when the token is missing or when the
     * token has no uid.
     */
    public void refreshInviteCode() {
        if(!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        currentUser = MartianConfigSingleton.getInstance().rpAuthManager.getToken();
        if(currentUser != null && currentUser.getUid() != null) {
            myInviteCodeView.setText("我的邀请码: A" + currentUser.getUid().toString());
        }
             
    }
}
