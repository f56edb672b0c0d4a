/*
 * Presents the deposit rules screen, where a logged-in user can claim a one-time new-user reward
 * and share an invite through WeixinApi. onCreate reads the cached account to style the claim
 * button and starts a background download of an invite image from the URL held in the auth token's
 * header. The claim button opens a dialog whose grab action runs FreshRedpaperGrabAuthTask, adds
 * the reward to the account and shows a delayed success popup. Both share methods build inviteText
 * and use the downloaded bitmap when it is present and not recycled, otherwise the launcher icon.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.auth.task.FreshRedpaperGrabAuthTask;
import com.lordarex.rpcard.auth.task.RpAccountTask;
import com.lordarex.rpcard.helper.LoginLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MartianDepositRuleActivity extends MartianBackableActivity {
    private ImageView backgroundImage;
    /**
     * Written by the background download; stays null when the download fails or the data does not
     * decode, which sends both share methods to the launcher-icon branch.
     */
    private Bitmap inviteBitmap;
    /**
     * Rebuilt at the start of each share call and passed as both the title and the description.
     */
    private String inviteText = "";
    private Button freshButton;
    /**
     * Cached account from the config singleton, possibly null; read by the claim logic, changed in
     * place after a successful claim and replaced by loadAccountInfo.
     */
    private MartianRPAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_deposit_rules);
        setBackable(true);
        initActionBar();

        // Returns before any view lookup or image download; calling finish() inside onCreate also
        // skips onStart.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showMsg("未获取到登录信息");
            finish();
            return;
        }

        freshButton = (Button) findViewById(R.id.money_fresh_button);
        backgroundImage = (ImageView) findViewById(R.id.money_bg);
        account = MartianConfigSingleton.getInstance().getRpAccount();
        updateFreshButton();
        loadShareImage();
    }

    public void updateFreshButton() {
        // A null account is drawn the same as an already claimed reward, with the grey button;
        // only a positive freshRedpaper count gives the red one.
        if (account == null || account.getFreshRedpaper() <= 0) {
            freshButton.setText("已领取");
            freshButton.setBackgroundResource(R.drawable.border_button_grey);
        } else {
            freshButton.setText("领取");
            freshButton.setBackgroundResource(R.drawable.border_button_red);
        }
    }

    public void loadShareImage() {
        final RPAuthManager auth = RPAuthManager.onStart();
        // Without a token whose header is non-empty there is no image URL, so nothing is
        // downloaded and shares use the launcher icon.
        if (auth == null || auth.getToken() == null || StringUtils.isEmpty(auth.getToken().getHeader())) {
            return;
        }
        // The download runs off the main thread, where Android rejects network access with
        // NetworkOnMainThreadException.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                downloadBitmap(auth.getToken().getHeader());
                return null;
            }
        }.execute();
    }


    /**
     * Fetches the URL with a plain GET and decodes the response body into inviteBitmap; an
     * IOException leaves inviteBitmap unchanged.
     */
    public void downloadBitmap(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            inviteBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }
    }

    public void onFreshRedpaperClick(View view) {
        // With an account, a positive freshRedpaper opens the claim dialog, and zero or less only
        // shows a message.
        if (account != null) {
            if (account.getFreshRedpaper() > 0) {
                showFreshGrabDialog();
            } else {
                showMsg("您已领取过新手红包");
            }
        } else {
            showMsg("获取账号信息失败");
            // Reloads the account; the field is set when it arrives, so the next tap can open the
            // dialog.
            loadAccountInfo();
        }
    }

    public void onNewsClick(View view) {
        MainActivity.launchFromActivity(this, 0);
    }

    public void onRedpaperCardClick(View view) {
        MainActivity.launchFromActivity(this, 1);
    }

    public void onFriendInviteClick(View view) {
        shareToFriend(this);
    }

    public void onCircleInviteClick(View view) {
        shareToCircle(this);
    }

    /**
     * Read from the current config on each call, so a config change applies to the next share.
     */
    public String getInviteLink() {
        return MartianConfigSingleton.getInstance()
                .configManager.getConfig().getInviteShareLink();
    }

    /**
     * Returns the prefix followed by the token's uid, or an empty string when there is no token.
     */
    private String getInviteCodeText() {
        if (RPAuthManager.onStart().getToken() != null) {
            return "邀请码：" + RPAuthManager.onStart().getToken().getUid().toString();
        }
        return "";
    }

    public void shareToFriend(final Activity context) {
        // With the invite link disabled the invite code goes first, e.g. uid 123 gives the code
        // text for 123, a space, then the share text; with no token the code text is empty and the
        // text starts with a space.
        if (!MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink()) {
            inviteText = getInviteCodeText() + " " + getShareText();
        } else {
            inviteText = getShareText();
        }

        // A recycled bitmap cannot be drawn, so it falls through to the launcher icon just like a
        // missing one.
        if (inviteBitmap != null && !inviteBitmap.isRecycled()) {
            try {
                WeixinApi.getInstance().shareToSession(inviteText, inviteText,
                        getInviteLink(), inviteBitmap, new WeixinApi.ShareCallback() {

                            @Override
                            public void onFailure(String error) {
                                showMsg("邀请失败：" + error.toString());
                            }

                            @Override
                            public void onCancel() {
                                showMsg("邀请取消");
                            }

                            @Override
                            public void onSuccess() {
                                showSuccessDialogDelayed(MartianDepositRuleActivity.this,backgroundImage, "邀请成功", "等待好友激活");
                                // Tags containing header mark shares sent with the downloaded
                                // image; the launcher-icon branch reports a tag without it.
                                ActionReporter.reportAppEvent(context, "shared", "card_money_guide_header_invite");
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } catch (Exception e) {
            }
        } else {
            WeixinApi.getInstance()
                    .shareToSession(inviteText, inviteText, getInviteLink(),
                            R.drawable.ic_launcher, new WeixinApi.ShareCallback() {

                                @Override
                                public void onFailure(String error) {
                                    showMsg("邀请失败：" + error.toString());
                                }

                                @Override
                                public void onCancel() {
                                    showMsg("邀请取消");
                                }

                                @Override
                                public void onSuccess() {
                                    showSuccessDialogDelayed(MartianDepositRuleActivity.this, backgroundImage,"邀请成功", "等待好友激活");
                                    ActionReporter.reportAppEvent(context, "shared", "card_money_guide_invite");

                                }

                                @Override
                                public void onStart() {

                                }
                            });
        }
    }

    public void shareToCircle(final Activity context) {
        // Builds inviteText by the same rule as shareToFriend but posts to the timeline, and
        // reports circle tags instead of card tags.
        if (!MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink()) {
            inviteText = getInviteCodeText() + " " + getShareText();
        } else {
            inviteText = getShareText();
        }
        if (inviteBitmap != null && !inviteBitmap.isRecycled()) {
            try {
                WeixinApi.getInstance().shareToTimeline(inviteText, inviteText,
                        getInviteLink(), inviteBitmap, new WeixinApi.ShareCallback() {

                            @Override
                            public void onFailure(String error) {
                                showMsg("邀请失败：" + error.toString());
                            }

                            @Override
                            public void onCancel() {
                                showMsg("邀请取消");
                            }

                            @Override
                            public void onSuccess() {
                                showSuccessDialogDelayed(MartianDepositRuleActivity.this,backgroundImage, "邀请成功", "等待好友激活");
                                ActionReporter.reportAppEvent(context, "shared", "circle_money_guide_header_invite");
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } catch (Exception e) {
            }
        } else {
            WeixinApi
                    .getInstance()
                    .shareToTimeline(inviteText, inviteText, getInviteLink(),
                            R.drawable.ic_launcher, new WeixinApi.ShareCallback() {

                                @Override
                                public void onFailure(String error) {
                                    showMsg("邀请失败：" + error.toString());
                                }

                                @Override
                                public void onCancel() {
                                    showMsg("邀请取消");
                                }

                                @Override
                                public void onSuccess() {
                                    showSuccessDialogDelayed(MartianDepositRuleActivity.this,backgroundImage, "邀请成功", "等待好友激活");
                                    ActionReporter.reportAppEvent(context, "shared", "circle_money_guide_invite");
                                }

                                @Override
                                public void onStart() {

                                }
                            });
        }
    }

    /**
     * Posts the popup through the view, so it runs on the main thread 500 ms later;
     * showSuccessDialog repeats the checks because the activity may finish during the delay, and
     * any exception from showing it is dropped.
     */
    public void showSuccessDialogDelayed(final MartianActivity activity, final View view, final String title, final String subtitle) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showSuccessDialog(activity, view, title, subtitle);
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    public void showSuccessDialog(MartianActivity activity,
                                  View view, String title, String subtitle) {
        if (activity == null || view == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.martian_success_operation_dialog, null);
        // The popup fills the screen; 0x60000000 is black at alpha 0x60, 96 of 255, so the screen
        // behind shows through a dim layer.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // The view only supplies the window to attach to; Gravity.CENTER with offsets 0 and 0
        // centres the content.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView cancel = (TextView) popupView.findViewById(R.id.fr_success_known);
        TextView hint1 = (TextView) popupView.findViewById(R.id.fr_success_hint1);
        final TextView hint2 = (TextView) popupView.findViewById(R.id.fr_success_hint2);
        hint1.setText(title);
        hint2.setText(subtitle);

        // The close icon and the acknowledge text both dismiss the popup.
        View close = popupView.findViewById(R.id.fr_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * The dialog reference is final so the click handlers and the task callbacks below can dismiss
     * it.
     */
    public void showFreshGrabDialog() {
        View popupView = getLayoutInflater().inflate(
                R.layout.popupwindow_freshgrab_wxbackground, null);
        ImageView cancelButton = (ImageView) popupView.findViewById(R.id.rd_close);
        ImageView grabButton = (ImageView) popupView.findViewById(R.id.rd_grab);
        final DialogFragment dialog = ListDialogFragment.create(this)
                .setCustomView(popupView).show();

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        grabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final RPAuthManager auth = RPAuthManager.onStart();
                // A logged-out user gets the login popup, and the claim dialog stays open.
                if (auth != null && auth.isLoggedIn()) {
                    FreshRedpaperGrabAuthTask task = new FreshRedpaperGrabAuthTask(
                            MartianDepositRuleActivity.this) {

                        @Override
                        protected void showLoading(boolean loading) {

                        }

                        // On failure the dialog closes and the account is left unchanged, so the
                        // button still offers the claim.
                        @Override
                        protected void onError(ErrorResult errorResult) {
                            showMsg("红包领取失败！");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onDataReceived(Object result) {
                            onFreshRedpaperGrabbed((MartianGrabCoins) result);
                        }

                        public void onFreshRedpaperGrabbed(MartianGrabCoins result) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // A null result or zero coins only closes the dialog; the account and
                            // the button stay as they were.
                            if (result == null || result.getCoins() == 0) {
                                return;
                            } else {
                                if (account != null) {
                                    // Example: coins 100 and deposit 50 with a result of 20 coins
                                    // and money 30 give coins 120 and deposit 80; freshRedpaper
                                    // becomes 0, and the updated account goes back to the auth
                                    // manager.
                                    account.setCoins(account.getCoins() + result.getCoins());
                                    account.setFreshRedpaper(0);
                                    if (result.getMoney() > 0) {
                                        account.setDeposit(account.getDeposit() + result.getMoney());
                                    }
                                    MartianConfigSingleton.getInstance().rpAuthManager.onSuccess(account);
                                }
                                // Runs even when account is null, in which case the button stays
                                // grey.
                                updateFreshButton();
                                // When money was paid, the subtitle shows the formatted money
                                // followed by the coins, e.g. the formatted 30 and then 20 coins;
                                // otherwise it shows the coins alone.
                                if (result.getMoney() > 0) {
                                    showSuccessDialogDelayed(MartianDepositRuleActivity.this, backgroundImage, "恭喜您获得新手奖励",
                                            MoneyFormat.formatMoney(result.getMoney())
                                                    + "元 + " + result.getCoins() + "金币");
                                } else {
                                    showSuccessDialogDelayed(MartianDepositRuleActivity.this, backgroundImage, "恭喜您获得新手奖励",
                                            result.getCoins() + "金币");
                                }
                            }
                        }
                    };
                    task.executeParallel();
                } else {
                    LoginLauncher.showLoginPopup(MartianDepositRuleActivity.this);
                }
            }
        });
    }

    private void loadAccountInfo() {
        // Only logged-in users are fetched; otherwise the field stays as it was.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }

        RpAccountTask rpAccountTask = new RpAccountTask(this) {

            @Override
            protected void showLoading(boolean loading) {
            }

            // A failed fetch leaves the field and the button as they were.
            @Override
            protected void onError(ErrorResult errorResult) {
            }

            @Override
            public void onDataReceived(Object result) {
                showRpAccount((MartianRPAccount) result);
            }

            public void showRpAccount(MartianRPAccount result) {
                if (result != null) {
                    account = result;
                    if (MartianConfigSingleton.getInstance().rpAuthManager != null) {
                        MartianConfigSingleton.getInstance().rpAuthManager.onSuccess(result);
                    }
                    // The field now holds the fetched account, so the button redraws from it.
                    updateFreshButton();
                }
            }
        };
        rpAccountTask.executeParallel();
    }

    public String getShareText() {
        // Fixed promotional text used by both invite methods; the bracketed tags are sent exactly
        // as written.
        return "这里看新闻能赚钱的！是真[嘘][悠闲]的，我[愉快]都提现过几[奋斗][握手]次[OK]了~看这个就能轻松赚钱[闪电]，真实可靠、又讲信用[拥抱]！快扫码领5元红！包吧!";
    }
}
