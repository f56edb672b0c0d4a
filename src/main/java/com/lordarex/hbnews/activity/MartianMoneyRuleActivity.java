/*
 * Shows the money rules screen, where a logged-in user can claim a new-user red packet and share
 * an invite through WeixinApi. onCreate reads the cached account from MartianConfigSingleton, sets
 * how the claim button looks and starts a background download of the user's header image. That
 * image becomes the share thumbnail once it is loaded. A claim goes through a dialog that runs
 * FreshRedpaperGrabAuthTask, and its result updates the account field and the button. Pressing
 * claim with no account, or returning from request 10001 with RESULT_OK, refetches the account
 * with RpAccountTask.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WeixinApi.ShareCallback;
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

public class MartianMoneyRuleActivity extends MartianBackableActivity {

  private Button freshButton;
  /**
   * Null until the background download decodes an image. Both share methods use the launcher icon
   * instead while it is null or recycled.
   */
  private Bitmap shareBitmap;
  /**
   * Rebuilt on every share, so it only holds the text of the latest share.
   */
  private String shareText = "";
  /**
   * May be null when the singleton has no account. For a logged-in user the claim button then
   * shows the grey claimed state.
   */
  private MartianRPAccount account;
  /**
   * The success popup is posted on this view and anchored to it.
   */
  private ImageView moneyBgView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_money_rules);
    enableActionBar(true);
    initActionBar();
    freshButton = (Button) findViewById(R.id.money_fresh_button);
    moneyBgView = (ImageView) findViewById(R.id.money_bg);
    // Read before refreshFreshButton, which depends on it.
    account = MartianConfigSingleton.getInstance().getRpAccount();
    refreshFreshButton();
    loadHeaderBitmap();
  }

  /**
   * The grey claimed state shows only when the user is logged in and the account is missing or has
   * no fresh red packet left. For example, logged in with a fresh count of 1 gives red, and a
   * count of 0 gives grey. A logged-out user always sees the red button.
   */
  public void refreshFreshButton() {
    if (MartianConfigSingleton.getInstance().isLoggedIn()
        && (account == null || account.getFreshRedpaper() <= 0)) {
      freshButton.setText("已领取");
      freshButton.setBackgroundResource(R.drawable.border_button_grey);
    } else {
      freshButton.setText("领取");
      freshButton.setBackgroundResource(R.drawable.border_button_red);
    }
  }

  // Loads the account header image in the background to use as the share thumbnail.
  public void loadHeaderBitmap() {
    // Skips the download when there is no manager, no token or an empty header URL, which leaves
    // shareBitmap null.
    final RPAuthManager authManager = RPAuthManager.onStart();
    if (authManager != null 
        && authManager.getToken() != null 
        && !StringUtils.isEmpty(authManager.getToken().getHeader())) {
      (new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
          downloadShareBitmap(authManager.getToken().getHeader());
          return null;
        }
      }).execute();
    }
  }

  /**
   * A blocking network read, so it runs off the main thread, as loadHeaderBitmap arranges. If an
   * IOException is thrown, shareBitmap keeps its previous value. decodeStream returns null for
   * data that is not an image, which keeps sharing on the icon.
   */
  public void downloadShareBitmap(String bitmapUrl) {
    InputStream is = null;
    try {
      URL url = new URL(bitmapUrl);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setDoInput(true);
      conn.connect();
      is = conn.getInputStream();
      shareBitmap = BitmapFactory.decodeStream(is);
    } catch (IOException e) {

    }
  }

  /**
   * The checks run in order: login, then account presence, then the remaining fresh red packet.
   * The claim dialog opens only when all three pass. With no account it shows a toast and starts
   * fetchAccount, so a later tap can succeed.
   */
  public void onFreshRedpaperClick(View view) {
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      LoginLauncher.showLoginPopup(this);
      return;
    }

    if (account == null) {
      showToast("获取账号信息失败");
      fetchAccount();
      return;
    }
    if (account.getFreshRedpaper() <= 0) {
      showToast("您已领取过新手红包");
      return;
    }
    showGrabRedpaperDialog();
  }

  public void onNewsClick(View view) {
    MainActivity.launchFromMartian(this, 0);
  }

  public void onRedpaperCardClick(View view) {
    MainActivity.launchFromMartian(this, 1);
  }

  public void onFriendInviteClick(View view) {
    shareInviteToFriends(this);
  }

  public void onCircleInviteClick(View view) {
    shareInviteToCircle(this);
  }

  public void OnCoinsRulesClick(View view) {
    showRulesDialog();
  }

  /**
   * Returns the configured invite link unchanged. Both share methods use it as the link target.
   */
  public String getInviteLink() {
    String prefix = MartianConfigSingleton.getInstance().configManager.getConfig()
        .getInviteShareLink();
    return prefix;
  }

  /**
   * Returns an empty string when there is no token. Otherwise it returns a label followed by the
   * token's uid.
   */
  private String buildInviteText() {
    return RPAuthManager.onStart().getToken() != null ? ("邀请码：" + RPAuthManager.onStart()
        .getToken().getUid().toString()) : "";
  }

  /**
   * The invite code is added in front only when the config disables invite links, giving the label
   * and uid, a space, then the share content. With links enabled only the content is sent. The
   * loaded header bitmap is the thumbnail when it is present and not recycled, otherwise the
   * launcher icon resource is used.
   */
  public void shareInviteToFriends(final Activity activity) {
    if (!MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink()) {
      shareText = buildInviteText() + " " + getShareContent();
    } else {
      shareText = getShareContent();
    }

    if (shareBitmap == null || shareBitmap.isRecycled()) {
      WeixinApi.getInstance().shareToSession(shareText, shareText, getInviteLink(),
          R.drawable.ic_launcher, new ShareCallback() {

            @Override
            public void onFailure(String msg) {
              showToast("邀请失败：" + msg.toString());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
              showToast("邀请取消");
            }

            @Override
            public void onSuccess() {
              // Shows the success popup after a delay, then reports the share event. The reported
              // name here ends in money_guide_invite, while the bitmap branch reports
              // header_invite.
              showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "邀请成功", "等待好友激活");
              ActionReporter.reportAppEvent(activity, "shared",
                  "card_money_guide_invite");
            }
          });
    } else {
      try {
        WeixinApi.getInstance().shareToSession(shareText, shareText, getInviteLink(),
            shareBitmap, new ShareCallback() {

              @Override
              public void onFailure(String msg) {
                showToast("邀请失败：" + msg.toString());
              }

              @Override
              public void onStart() {
              }

              @Override
              public void onCancel() {
                showToast("邀请取消");
              }

              @Override
              public void onSuccess() {
                showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "邀请成功", "等待好友激活");
                ActionReporter.reportAppEvent(activity, "shared",
                    "card_money_guide_header_invite");
              }
            });
      } catch (Exception e) {

      }
    }
  }

  /**
   * Works like shareInviteToFriends, but posts to the timeline instead of a session and reports
   * event names starting with circle_.
   */
  public void shareInviteToCircle(final Activity activity) {
    if (!MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink()) {
      shareText = buildInviteText() + " " + getShareContent();
    } else {
      shareText = getShareContent();
    }
    if (shareBitmap == null || shareBitmap.isRecycled()) {
      WeixinApi.getInstance().shareToTimeline(shareText, shareText, getInviteLink(),
          R.drawable.ic_launcher, new ShareCallback() {

            @Override
            public void onFailure(String msg) {
              showToast("邀请失败：" + msg.toString());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
              showToast("邀请取消");
            }

            @Override
            public void onSuccess() {
              showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "邀请成功", "等待好友激活");
              ActionReporter.reportAppEvent(activity, "shared",
                  "circle_money_guide_invite");
            }
          });
    } else {
      try {
        WeixinApi.getInstance().shareToTimeline(shareText, shareText, getInviteLink(),
            shareBitmap, new ShareCallback() {

              @Override
              public void onFailure(String msg) {
                showToast("邀请失败：" + msg.toString());
              }

              @Override
              public void onStart() {
              }

              @Override
              public void onCancel() {
                showToast("邀请取消");
              }

              @Override
              public void onSuccess() {
                showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "邀请成功", "等待好友激活");
                ActionReporter.reportAppEvent(activity, "shared",
                    "circle_money_guide_header_invite");
              }
            });
      } catch (Exception e) {

      }
    }
  }

  /**
   * The guard is checked now, and showSuccessDialog checks it again when the 500 ms delay ends,
   * because the activity may finish in between. Any exception thrown while showing is discarded.
   */
  public void showSuccessDialogDelayed(final MartianActivity activity, final View view,
      final String content,
      final String prize) {
    if (activity == null || view == null || activity.isFinishing()) {
      return;
    }
    view.postDelayed(new Runnable() {

      @Override
      public void run() {
        try {
          showSuccessDialog(activity, view, content, prize);
        } catch (Exception e) {

        }
      }
    }, 500);
  }

  /**
   * Shows a full-screen popup over a translucent black background with alpha 0x60, centred on
   * view. The close icon and the known button both dismiss it.
   */
  public void showSuccessDialog(final MartianActivity activity, final View view, String content,
      String prize) {
    if (activity == null || view == null || activity.isFinishing()) {
      return;
    }

    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(
        R.layout.martian_success_operation_dialog, null);
    final PopupWindow popup = new PopupWindow(layout,
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // Focusable and outside-touchable, so a touch outside the content or the back key can close
    // it.
    popup.setFocusable(true);
    popup.setOutsideTouchable(true);
    popup.setBackgroundDrawable(new ColorDrawable(0x60000000));
    popup.showAtLocation(view, Gravity.CENTER, 0, 0);

    TextView knownBtn = (TextView) layout.findViewById(R.id.fr_success_known);
    TextView hint1 = (TextView) layout.findViewById(R.id.fr_success_hint1);
    TextView hint2 = (TextView) layout.findViewById(R.id.fr_success_hint2);
    // content fills the first hint line and prize fills the second, for example the reward heading
    // and the amount text.
    hint1.setText(content);
    hint2.setText(prize);
    layout.findViewById(R.id.fr_close).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        popup.dismiss();
      }
    });
    knownBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        popup.dismiss();
      }
    });
    popup.setOnDismissListener(new OnDismissListener() {

      @Override
      public void onDismiss() {

      }
    });
  }

  /**
   * The close image only dismisses the dialog. Tapping the packet image checks login again through
   * RPAuthManager, then runs the grab task in parallel.
   */
  public void showGrabRedpaperDialog() {
    LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(
        R.layout.popupwindow_freshgrab_wxbackground, null);
    ImageView closeView = (ImageView) layout.findViewById(R.id.rd_close);
    ImageView rpView = (ImageView) layout.findViewById(R.id.rd_grab);

    final DialogFragment dialog = ListDialogFragment.create(this)
        .setView(layout)
        .show();

    closeView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    rpView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        RPAuthManager authManager = RPAuthManager.onStart();
        if (authManager == null || !authManager.isLoggedIn()) {
          LoginLauncher.showLoginPopup(MartianMoneyRuleActivity.this);
          return;
        }
        FreshRedpaperGrabAuthTask freshTask = new FreshRedpaperGrabAuthTask(
            MartianMoneyRuleActivity.this) {

          @Override
          protected void showLoading(boolean show) {

          }

          @Override
          public void onDataReceived(Object result) {
            // The dialog is dismissed for every result. When the result is null or has zero coins,
            // nothing else happens.
            MartianGrabCoins gc = (MartianGrabCoins) result;
            if (dialog != null) {
              dialog.dismiss();
            }
            if (gc != null && gc.getCoins() != 0) {
              if (account != null) {
                // Adds the grabbed coins to the local account, so 100 coins plus 50 gives 150.
                // Deposit grows only when money is positive, and the fresh count becomes 0 so the
                // button turns grey.
                int totalCoins = account.getCoins() + gc.getCoins();
                account.setCoins(totalCoins);
                account.setFreshRedpaper(0);
                if (gc.getMoney() > 0) {
                  int totalDeposit = account.getDeposit() + gc.getMoney();
                  account.setDeposit(totalDeposit);
                }
                MartianConfigSingleton.getInstance().rpAuthManager.onSuccess(account);
              }
              // Runs even when account is null. For a logged-in user this also gives the grey
              // state.
              refreshFreshButton();
              // The message includes money only when it is positive, showing the MoneyFormat
              // amount plus the coins. Otherwise it shows the coins alone.
              if (gc.getMoney() > 0) {
                showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "恭喜您获得新手奖励",
                    MoneyFormat.format(gc.getMoney()) + "元 + " + gc.getCoins() + "金币");
              } else {
                showSuccessDialogDelayed(MartianMoneyRuleActivity.this, moneyBgView, "恭喜您获得新手奖励",
                    gc.getCoins() + "金币");
              }
            }
          }

          @Override
          protected void onError(ErrorResult error) {
            // On failure the account is left unchanged, and only a toast shows before the dialog
            // closes.
            MartianMoneyRuleActivity.this.showToast("红包领取失败！");
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        };
        freshTask.executeParallel();
      }
    });
  }

  /**
   * Shows the rules image in a dialog. Tapping the image closes it.
   */
  public void showRulesDialog() {
    LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(R.layout.martian_popupwindow_friend_rule, null);
    final ImageView rulesView = (ImageView) layout.findViewById(R.id.rules_bg);
    final DialogFragment dialog = ListDialogFragment.create(this)
        .setView(layout)
        .show();
    rulesView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Refreshes the account in the auth manager, stores it in the account field and then redraws
   * the button. Errors are ignored.
   */
  private void fetchAccount() {
    // Does nothing when the user is logged out.
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      return;
    }
    new RpAccountTask(this) {

      @Override
      public void onDataReceived(Object result) {
        MartianRPAccount accountResult = (MartianRPAccount) result;
        // A null result leaves both the field and the button unchanged.
        if (accountResult != null) {
          account = accountResult;
          if (MartianConfigSingleton.getInstance().rpAuthManager != null) {
            MartianConfigSingleton.getInstance().rpAuthManager
                .onSuccess(accountResult);
          }
          refreshFreshButton();
        }
      }

      @Override
      protected void onError(ErrorResult error) {

      }

      @Override
      protected void showLoading(boolean show) {
      }
    }.executeParallel();
  }

  /**
   * Request 10001 with RESULT_OK reloads the account field, redraws the button and fetches the
   * account again.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results are ignored once the activity is finishing.
    if (isFinishing()) {
      return;
    }
    if (requestCode == 10001) {
      if (resultCode == Activity.RESULT_OK) {
        // Rereads the singleton's copy first so the button updates at once. fetchAccount then
        // replaces it when its task returns.
        account = MartianConfigSingleton.getInstance().getRpAccount();
        refreshFreshButton();
        fetchAccount();
      }
    }
  }

  /**
   * Fixed text. When invite links are disabled, the invite code is put in front of it.
   */
  public String getShareContent() {
    return "这里看新闻能赚钱的！是真[嘘][悠闲]的，我[愉快]都提现过几[奋斗][握手]次[OK]了~看这个就能轻松赚钱[闪电]，真实可靠、又讲信用[拥抱]！快扫码领5元红！包吧!";
  }
}
