/*
 * Runs a phone-based Alipay withdrawal mission. onWithdrawClick validates the entered phone and
 * checkAlipayUser sends it to the server, together with whether Alipay is installed. The returned
 * status picks one of three paths: the used-phone dialog, the real-name dialog that leads to
 * withdrawMoney, or the install and register dialog. The phone, real name and a flag set when
 * Alipay is downloaded here are stored in MartianConfigSingleton, so later visits and dialogs can
 * read them back. loadingView is made visible before each request and hidden again in that
 * request's data and error callbacks.
 */
package com.lordarex.hbnews.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.utils.PhoneValidator;
import com.lordarex.rpcard.auth.task.CheckAlipayMissionUserAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawAlipayMissionMoneyAuthTask;
import com.lordarex.rpcard.request.auth.CheckAlipayMissionUserParams;
import com.lordarex.rpcard.request.auth.WithdrawAlipayMissionMoneyParams;

/**
 * The view fields are bound once in onCreate, and every click handler and task callback below
 * reads them afterwards.
 */
public class MartianAlipayMissionActivity extends MartianActivity {

  private TextView moneyView;
  private EditText phoneEdit;
  private View loadingView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_alipay_mission);
    setBackable(true);
    initActionBar();
    moneyView = (TextView) findViewById(R.id.alipay_money);
    phoneEdit = (EditText) findViewById(R.id.alipay_phonenum);
    loadingView = findViewById(R.id.alipay_loading_hint);
    // A phone saved by an earlier check (status 1 or 2) is prefilled so the user does not retype
    // it.
    String phone = MartianConfigSingleton.getInstance().getPhone();
    if (!StringUtils.isEmpty(phone)) {
      phoneEdit.setText(phone);
    }
    // A reward of zero or less means there is nothing to withdraw, so the user is told the mission
    // has expired and the activity is finished.
    if (MartianConfigSingleton.getInstance().getAlipayMoney2() <= 0) {
      showMsg("任务已失效");
      finish();
    }
    // The amount shown is the mission reward, formatted by MoneyFormat.
    moneyView.setText(MoneyFormat.formatMoney(MartianConfigSingleton
      .getInstance().getAlipayMoney2()));
  }

  /**
   * Checks, in order, that a phone was entered and that PhoneValidator accepts its format. Each
   * failure shows a message and returns before any request is sent.
   */
  public void onWithdrawClick(View v) {
    if (phoneEdit == null ||
      StringUtils.isEmpty(phoneEdit.getText().toString())) {
      showMsg("手机号不能为空");
      return;
    }

    if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
      showMsg("错误的手机号格式");
      return;
    }

    checkAlipayUser();
  }

  /**
   * Sends the entered phone for a server check. The status comes back in the anonymous task's
   * callbacks, and the dialog for it is then posted through runOnUiThread.
   */
  public void checkAlipayUser() {
    loadingView.setVisibility(View.VISIBLE);
    CheckAlipayMissionUserAuthTask authTask = new CheckAlipayMissionUserAuthTask(this) {
      // Left empty so the task shows no loading UI of its own; loadingView is toggled by hand
      // instead.
      @Override
      protected void showLoading(boolean show) {
      }

      @Override
      public void onDataReceived(Object data) {
        // The task delivers the status as an Integer; a null value is handled in onResultReceived.
        onResultReceived((Integer) data);
      }

      @Override
      protected void onError(ErrorResult error) {
        loadingView.setVisibility(View.GONE);
        showMsg("提现失败：" + error.getMessage());
      }

      public void onResultReceived(final Integer status) {
        loadingView.setVisibility(View.GONE);
        // A null status means no usable answer came back, so the user is asked to retry and no
        // dialog opens.
        if (status == null) {
          showMsg("通信失败，请重试");
          return;
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
             // 0: phone already used, 1: real name needed, 2: register Alipay with this phone
             switch (status) {
               case 0:
                 showAlipayFailDialog();
                 break;
               // Statuses 1 and 2 both save the entered phone before opening their dialog, so the
               // next visit prefills it.
               case 1:
                if (phoneEdit != null) {
                  MartianConfigSingleton.getInstance().setPhone(phoneEdit.getText().toString());
                }
                 showRealnameDialog();
                 break;
               case 2:
                 if (phoneEdit != null) {
                   MartianConfigSingleton.getInstance().setPhone(phoneEdit.getText().toString());
                 }
                 showAlipayInstallDialog(phoneEdit.getText().toString());
                 break;
               // Any status other than 0, 1 or 2 is reported as an unrecognised withdrawal type.
               default:
                 showMsg("无法识别提现类型");
             }
          }
        });
      }
    };
    ((CheckAlipayMissionUserParams) authTask.getParams())
      .setPhone(phoneEdit.getText().toString());
    // The params carry 1 when the Alipay package is installed and 0 otherwise, alongside the phone
    // that was set just above.
    if (AppTaskHelper.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
      ((CheckAlipayMissionUserParams) authTask.getParams()).setIsInstalled(1);
    } else {
      ((CheckAlipayMissionUserParams) authTask.getParams()).setIsInstalled(0);
    }
    authTask.executeParallel();
  }

  /**
   * Asks for the real name, prefilled from config. Confirming with a non-empty name saves it and
   * starts withdrawMoney. An empty name only shows an error, and because AlertDialog buttons close
   * the dialog, the user must tap withdraw again.
   */
  private void showRealnameDialog() {
    View v = getLayoutInflater().inflate(R.layout.dialog_check_info, null);
    final EditText realnameEdit = (EditText) v.findViewById(R.id.realname);
    String realname = MartianConfigSingleton.getInstance().getRealname();
    if (!StringUtils.isEmpty(realname)) {
      realnameEdit.setText(realname);
    }
    // Cancel only closes the dialog; nothing is saved and no request is sent.
    new AlertDialog.Builder(this).setTitle("信息校验").setView(v).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {}
    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (realnameEdit == null || StringUtils.isEmpty(realnameEdit.getText().toString())) {
          showMsg("姓名不能为空");
          return;
        }
        MartianConfigSingleton.getInstance().setRealname(realnameEdit.getText().toString());
        withdrawMoney(realnameEdit.getText().toString());
      }
    }).show();
  }

  /**
   * Sends the phone, read from phoneEdit at call time, and the confirmed real name to the
   * withdrawal task. loadingView stays visible until one of the task's callbacks hides it.
   */
  public void withdrawMoney(String realname) {
    loadingView.setVisibility(View.VISIBLE);
    WithdrawAlipayMissionMoneyAuthTask authTask = new WithdrawAlipayMissionMoneyAuthTask(this) {
      @Override
      protected void showLoading(boolean show) {
      }

      @Override
      public void onDataReceived(Object data) {
        onResultReceived((Integer) data);
      }

      @Override
      protected void onError(ErrorResult error) {
        loadingView.setVisibility(View.GONE);
        showMsg("提现失败：" + error.getMessage());
      }

      // Hides the loading hint and moves on to the success dialog.
      public void onResultReceived(Integer status) {
        loadingView.setVisibility(View.GONE);
        showWithdrawSuccessDialog();
      }
    };
    ((WithdrawAlipayMissionMoneyParams) authTask.getParams())
      .setPhone(phoneEdit.getText().toString());
    ((WithdrawAlipayMissionMoneyParams) authTask.getParams())
      .setRealname(realname);
    authTask.executeParallel();
  }

  /**
   * Dialog for status 0. If no Alipay key is configured, it only states that the phone has already
   * used Alipay, and its button just closes it. If a key exists, the forward button copies the key
   * and opens Alipay, or starts an Alipay download when the app is missing.
   */
  public void showAlipayFailDialog() {
    View ensureView = getLayoutInflater().inflate(R.layout.martian_popupwindow_alipay_fail, null);
    ImageView closeView = (ImageView) ensureView.findViewById(R.id.rd_close);
    final TextView forwardView = (TextView) ensureView.findViewById(R.id.alipay_forward);
    TextView alipayHintView = (TextView) ensureView.findViewById(R.id.alipay_hint);
    // Without a key, the layout's default texts are replaced by the already-used notice and a
    // plain acknowledge label.
    if (StringUtils.isEmpty(MartianConfigSingleton
      .getInstance().getAlipayKey())) {
      alipayHintView.setText("该手机号已使用过支付宝");
      forwardView.setText("知道了");
    }

    // Built non-cancelable and full screen. The click listeners below keep the returned fragment
    // so they can dismiss it.
    final DialogFragment dialog = ((ListDialogFragment.Builder) ((ListDialogFragment.Builder) ListDialogFragment.create(this)
      .setView(ensureView).setCancelable(false)).setFullScreen(true)).show();

    forwardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The key is checked again at click time; a keyless dialog simply closes here.
        if (StringUtils.isEmpty(MartianConfigSingleton
          .getInstance().getAlipayKey())) {
          dialog.dismiss();
          return;
        }

        if (AppTaskHelper.isAppInstalled(
          MartianAlipayMissionActivity.this,
          "com.eg.android.AlipayGphone")) {
          // Copy the key so it can be pasted inside Alipay
          ClipboardManager clipboard = (ClipboardManager)
            getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip =
            ClipData.newPlainText("alipay", MartianConfigSingleton
              .getInstance().getAlipayKey());
          clipboard.setPrimaryClip(clip);

          if (AppTaskHelper.launchApp(MartianAlipayMissionActivity.this,
            "com.eg.android.AlipayGphone")) {
            showMsg("正在跳转到支付宝");
          } else {
            showMsg("跳转到支付宝失败");
          }
        } else {
          // The flag is set before the download starts. showAlipayInstallDialog reads it back to
          // tell an Alipay installed through this flow from one that was already on the device.
          MartianConfigSingleton.getInstance().markAlipayInstalled();
          showMsg("开始下载支付宝");
          // Downloads the APK from getAlipaySdkUrl2 into DATA_PATH under the given file name.
          ApkInstaller.download(MartianAlipayMissionActivity.this,
            MartianConfigSingleton
            .getInstance().getAlipaySdkUrl2(),
            "支付宝.apk",
            MartianConfigSingleton.DATA_PATH);
        }
        // Reached after both the launch and download branches, so the dialog closes either way.
        dialog.dismiss();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Dialog for status 2, asking the user to register Alipay with the given phone. It has three
   * states. If Alipay is present and was installed through this flow, the button opens it. If
   * Alipay is present but not from this flow, the user is asked to uninstall it and download
   * again. If Alipay is absent, the button downloads it.
   */
  public void showAlipayInstallDialog(String phone) {
    View ensureView = getLayoutInflater().inflate(R.layout.martian_popupwindow_alipay, null);
    ImageView closeView = (ImageView) ensureView.findViewById(R.id.rd_close);
    final TextView forwardView = (TextView) ensureView.findViewById(R.id.alipay_install);
    TextView alipayDescView = (TextView) ensureView.findViewById(R.id.alipay_desc);
    if (AppTaskHelper.isAppInstalled(
      this, "com.eg.android.AlipayGphone")) {
      // isAlipayInstalled is the flag that markAlipayInstalled sets when a download is started
      // from this screen.
      if (MartianConfigSingleton.getInstance().isAlipayInstalled()) {
        forwardView.setText("跳转到支付宝");
        alipayDescView.setText("用手机号" + phone + "注册支付宝提现");
      } else {
        forwardView.setText("下载支付宝");
        alipayDescView.setText("需卸载现有支付宝并重新回这里点击下载安装");
      }
    } else {
      forwardView.setText("下载支付宝");
      alipayDescView.setText("点击下载并用手机号" + phone + "注册支付宝");
    }
    final DialogFragment dialog = ((ListDialogFragment.Builder) ((ListDialogFragment.Builder) ListDialogFragment.create(this)
      .setView(ensureView).setCancelable(false)).setFullScreen(true)).show();
    forwardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The install state is checked again on click, because Alipay may have been installed or
        // removed while the dialog was open.
        if (AppTaskHelper.isAppInstalled(
          MartianAlipayMissionActivity.this,
          "com.eg.android.AlipayGphone")) {
          if (MartianConfigSingleton
            .getInstance().isAlipayInstalled()) {
            if (AppTaskHelper.launchApp(
              MartianAlipayMissionActivity.this,
              "com.eg.android.AlipayGphone")) {
              showMsg("正在跳转到支付宝");
            } else {
              showMsg("跳转到支付宝失败");
            }
          } else {
            showMsg("您装有支付宝，请卸载后回来重新下载");
          }
        } else {
          MartianConfigSingleton.getInstance().markAlipayInstalled();
          showMsg("开始下载支付宝");
          // Uses AppTaskHelper.systemDownload here rather than ApkInstaller, with the same URL,
          // file name and DATA_PATH as the status 0 dialog.
          AppTaskHelper.systemDownload(
            MartianAlipayMissionActivity.this,
            MartianConfigSingleton
              .getInstance().getAlipaySdkUrl2(),
            "支付宝.apk",
            MartianConfigSingleton.DATA_PATH);
        }
        // Every branch of the forward button ends by closing the dialog.
        dialog.dismiss();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Reuses the install layout to confirm the withdrawal. When Alipay is not installed, only a
   * short success message is shown and no dialog is built.
   */
  public void showWithdrawSuccessDialog() {
    View ensureView = getLayoutInflater().inflate(R.layout.martian_popupwindow_alipay, null);
    ImageView closeView = (ImageView) ensureView.findViewById(R.id.rd_close);
    final TextView forwardView = (TextView) ensureView.findViewById(R.id.alipay_install);
    TextView alipayDescView = (TextView) ensureView.findViewById(R.id.alipay_desc);
    if (AppTaskHelper.isAppInstalled(
      this, "com.eg.android.AlipayGphone")) {
      forwardView.setText("跳转到支付宝");
      alipayDescView.setText("提现成功！\n点击进入支付宝查看详情");
    } else {
      showMsg("提现成功");
      return;
    }
    final DialogFragment dialog = ((ListDialogFragment.Builder) ((ListDialogFragment.Builder) ListDialogFragment.create(this)
      .setView(ensureView).setCancelable(false)).setFullScreen(true)).show();
    forwardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Checked again on click, since Alipay may have been removed while the dialog was
          // showing.
          if (AppTaskHelper.isAppInstalled(
            MartianAlipayMissionActivity.this,
            "com.eg.android.AlipayGphone")) {
            if (AppTaskHelper.launchApp(
              MartianAlipayMissionActivity.this,
              "com.eg.android.AlipayGphone")) {
              showMsg("正在跳转到支付宝");
            } else {
              showMsg("跳转到支付宝失败");
            }
          } else {
            showMsg("您尚未安装支付宝");
          }
          dialog.dismiss();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }
}
