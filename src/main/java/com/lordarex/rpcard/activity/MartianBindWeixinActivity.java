/*
 * Binds a Weixin account to a phone number passed in by the caller, then stores the returned user
 * as the auth token. A Weixin login yields a code, which is sent in a bind-login request together
 * with the phone. If the server reports that the Weixin account is already bound elsewhere, the
 * user may retry without the phone, which logs in with Weixin alone. The bindDone flag is shared
 * by every exit path: finish() only closes the activity once it is set, and otherwise asks the
 * user whether to abandon or retry binding.
 */
package com.lordarex.rpcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WeixinApi.WeixinLoginCallback;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.DialogUtils.TwoOptionsCallback;
import com.lordarex.rpauth.utils.PhoneValidator;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.api.WXBindLoginRequest;
import com.lordarex.rpcard.helper.RpCardUtils;
import com.lordarex.rpcard.helper.RpCardUtils.AccountCallback;
import com.lordarex.rpcard.request.MartianWXBindLoginParams;

public class MartianBindWeixinActivity extends MartianActivity {

  /**
   * Launches for a result; the caller gets RESULT_OK only after a successful bind-login, since
   * setResult is called nowhere else here.
   */
  public static void start(MartianActivity activity, int requestcode, String phone) {
    Intent intent = new Intent(activity, MartianBindWeixinActivity.class);
    intent.putExtra("PHONE", phone);
    activity.startActivityForResult(intent, requestcode);
  }

  // once set, finish() closes the activity without asking the user again
  private boolean bindDone = false;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saving the phone lets onCreate restore it after the activity is recreated, instead of
    // reading the launch intent again.
    outState.putString("PHONE", phone);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_bind_weixin);
    setBackable(true);
    initActionBar();
    if (savedInstanceState != null) {
      phone = savedInstanceState.getString("PHONE");
    } else {
      phone = getIntent().getStringExtra("PHONE");
    }
    // An empty or invalid phone sets bindDone first, so the overridden finish() closes at once
    // instead of offering to retry binding.
    if (StringUtils.isEmpty(phone) || !PhoneValidator.isValidPhone(phone)) {
      bindDone = true;
      showMsg("手机号有误");
      finish();
    }
    loadingView = findViewById(R.id.login_loading);
  }

  /**
   * Stores the user as the current token, then fetches the account; both fetch callbacks are
   * empty, so a failed fetch shows nothing.
   */
  private void saveAccount(AuthToken account) {
    RPAuthManager authManager = RPAuthManager.onStart();
    authManager.setToken(account);
    fetchAccountInfo();
  }

  private void fetchAccountInfo() {
    RpCardUtils.fetchRpAccount(this, new AccountCallback() {

      @Override
      public void onError(ErrorResult error) {
      }

      @Override
      public void onAccountLoaded(MartianRPAccount account) {
      }
    });
  }

  private String phone;
  private View loadingView;

  public void OnBindWeixinClick(View v) {
    startWeixinLogin(true);
  }

  /**
   * With force true the request carries the phone and binds it; with false only the Weixin code is
   * sent, which the already-bound dialog uses to log in directly.
   */
  public void startWeixinLogin(boolean force) {
    WeixinApi.getInstance().login(new WeixinLoginCallback() {

      @Override
      public void onCode(String code) {
        WXBindLoginRequest request = new WXBindLoginRequest() {

          @Override
          protected void showLoading(boolean hasSucceeded) {
            if (hasSucceeded) {
              loadingView.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onDataReceived(MartianRPUser result) {
            onLoginSuccess(result);
          }

          public void onLoginSuccess(MartianRPUser result) {
            saveAccount(result);
            loadingView.setVisibility(View.GONE);
            setResult(RESULT_OK);
            showMsg("登录成功");
            // bindDone is set just before finish(), so the override closes the activity instead of
            // prompting.
            bindDone = true;
            finish();
          }

          @Override
          public void onResultError(ErrorResult result) {
            loadingView.setVisibility(View.GONE);
            // 2009: this Weixin account is already bound to another phone number
            if (result.getCode() == 2009) {
              DialogUtils.showTwoOptionsSimpleDialog(MartianBindWeixinActivity.this, loadingView,
                  "温馨提示", "该微信已绑定其他手机号,是否直接使用微信登录", "放弃", "直接登录", new TwoOptionsCallback() {

                    @Override
                    public void onSecondOption() {
                      startWeixinLogin(false);
                    }

                    @Override
                    public void onFirstOption() {
                      bindDone = true;
                      finish();
                    }
                  });
            } else {
              showMsg("登录失败" + result.toString());
            }
          }

        };
        request.getParams().setWx_code(code);
        if (force) {
          request.getParams().setPhone(phone);
        }
        request.executeParallel();
      }

      @Override
      public void onCancel() {
        loadingView.setVisibility(View.GONE);
        showMsg("登录取消");
      }

      @Override
      public void onError(String err) {
        loadingView.setVisibility(View.GONE);
        showMsg("登录失败" + err);
      }
    });
  }

  @Override
  public void finish() {
    // Each exit not yet marked done goes through this dialog: abandoning sets bindDone and calls
    // finish() again, which now reaches super.finish(); continuing restarts binding with the
    // phone.
    if (!bindDone) {
      DialogUtils.showTwoOptionsSimpleDialog(MartianBindWeixinActivity.this, loadingView, "温馨提示",
          "未绑定微信将无法完成登录", "放弃绑定", "继续绑定",
          new TwoOptionsCallback() {

            @Override
            public void onSecondOption() {
              startWeixinLogin(true);
            }

            @Override
            public void onFirstOption() {
              bindDone = true;
              finish();
            }
          });
    } else {
      super.finish();
    }
  }
}
