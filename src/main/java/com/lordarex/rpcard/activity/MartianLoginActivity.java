package com.lordarex.rpcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpauth.utils.PhoneValidator;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.api.PhoneCodeRequest;
import com.lordarex.rpcard.api.PhoneLoginRequest;
import com.lordarex.rpcard.api.PhoneRegisterRequest;
import com.lordarex.rpcard.request.MartianPhoneLoginParams;
import com.lordarex.rpcard.request.MartianPhoneRegisterParams;
import com.lordarex.rpcard.request.MartianRequestPhoneCodeParams;
import com.lordarex.rpcard.response.PhoneCodeResponse;

/**
 * Phone login, started by the login popup for result 10001: the user asks for an SMS code, types
 * it, and logs in (or registers a new phone, with an optional inviter id). On success the user is
 * stored as the token and RESULT_OK goes back.
 */
public class MartianLoginActivity extends MartianActivity {

  private EditText phoneView;
  private EditText codeView;
  private EditText inviteView;
  private TextView codeButton;
  private View progressView;

  /**
   * The login and register buttons read the same phone and code fields. Only the register path
   * reads the inviter.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_phone_login);
    phoneView = (EditText) findViewById(R.id.login_phone);
    codeView = (EditText) findViewById(R.id.login_code);
    inviteView = (EditText) findViewById(R.id.login_invitecode);
    codeButton = (TextView) findViewById(R.id.login_get_code);
    progressView = findViewById(R.id.login_progressbar);
    // When the account is already bound, the inviter field is hidden. Its empty text then gives no
    // inviter on register.
    if (RPAuthManager.onStart().isAccountBound()) {
      inviteView.setVisibility(View.GONE);
    }
    codeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestCode();
      }
    });
    findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        login(false);
      }
    });
    findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        login(true);
      }
    });
  }

  /**
   * The phone is trimmed. On an invalid number this shows the message itself and returns null, so
   * callers only need to return.
   */
  private String getPhone() {
    String phone = phoneView.getText().toString().trim();
    if (!PhoneValidator.isValidPhone(phone)) {
      showMsg("请输入正确的手机号");
      return null;
    }
    return phone;
  }

  /**
   * Asks for an SMS code; the button stays disabled for the interval the server gives.
   */
  public void requestCode() {
    String phone = getPhone();
    if (phone == null) {
      return;
    }
    // The button is disabled before sending so repeated taps send only one request. It is
    // re-enabled on error or after the server's interval.
    codeButton.setEnabled(false);
    PhoneCodeRequest request = new PhoneCodeRequest() {
      @Override
      public void onDataReceived(PhoneCodeResponse o) {
        PhoneCodeResponse response = o;
        showMsg("验证码已发送");
        codeButton.postDelayed(new Runnable() {
          @Override
          public void run() {
            codeButton.setEnabled(true);
          }
        }, response.getRequestIntervalSeconds() * 1000L);
      }

      @Override
      public void onResultError(ErrorResult error) {
        codeButton.setEnabled(true);
        showMsg("获取验证码失败：" + error.getMessage());
      }

      @Override
      protected void showLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
      }
    };
    request.getParams().setPhone(phone);
    request.executeParallel();
  }

  /**
   * Logs in with the phone and its code, or registers them when register is set.
   */
  public void login(boolean register) {
    String phone = getPhone();
    if (phone == null) {
      return;
    }
    String code = codeView.getText().toString().trim();
    // The code is only checked for being non-empty; the server decides whether it matches.
    if (StringUtils.isEmpty(code)) {
      showMsg("请输入验证码");
      return;
    }
    // Both paths end in onLoggedIn. They differ only in their error text and the inviter.
    if (register) {
      PhoneRegisterRequest request = new PhoneRegisterRequest() {
        @Override
        public void onDataReceived(MartianRPUser o) {
          onLoggedIn(o);
        }

        @Override
        public void onResultError(ErrorResult error) {
          showMsg("注册失败：" + error.getMessage());
        }

        @Override
        protected void showLoading(boolean loading) {
          progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
      };
      MartianPhoneRegisterParams params = request.getParams();
      params.setPhone(phone);
      params.setCode(code);
      // Long.parseLong throws on empty or non-numeric text. The inviter then stays unset, and
      // registration still goes on.
      try {
        params.setInviter(Long.parseLong(inviteView.getText().toString().trim()));
      } catch (NumberFormatException e) {
        // no inviter typed
      }
      request.executeParallel();
    } else {
      PhoneLoginRequest request = new PhoneLoginRequest() {
        @Override
        public void onDataReceived(MartianRPUser o) {
          onLoggedIn(o);
        }

        @Override
        public void onResultError(ErrorResult error) {
          showMsg("登录失败：" + error.getMessage());
        }

        @Override
        protected void showLoading(boolean loading) {
          progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
      };
      MartianPhoneLoginParams params = request.getParams();
      params.setPhone(phone);
      params.setCode(code);
      request.executeParallel();
    }
  }

  private void onLoggedIn(MartianRPUser user) {
    // The token is stored before RESULT_OK and finish, so the caller already sees the user as
    // logged in when the result arrives.
    RPAuthManager.onStart().setToken(user);
    setResult(RESULT_OK);
    finish();
  }
}
