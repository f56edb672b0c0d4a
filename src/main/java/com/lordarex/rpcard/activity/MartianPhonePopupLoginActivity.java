/*
 * Shows a login popup that offers phone login or WeChat login. Phone login runs in
 * MartianLoginActivity, and its result is handled in onActivityResult. WeChat login first gets a
 * code from WeixinApi. It then sends that code in a bind-login request, or in an invite-register
 * request if the invite field has text. On success the returned user is stored as the token in
 * RPAuthManager, the result is set to RESULT_OK and the popup closes. The progress bar is shared
 * by all callbacks and is hidden again on success, error or cancel.
 */
package com.lordarex.rpcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.api.WXBindLoginRequest;
import com.lordarex.rpcard.api.WXInviteRegisterRequest;
import com.lordarex.rpcard.request.MartianWXBindLoginParams;

public class MartianPhonePopupLoginActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_login_dialog_phone);

        final View phoneButtn=findViewById(R.id.account_login_phone);
        final View WxButtn=findViewById(R.id.account_login_wx);
        final EditText inviteCode=(EditText)findViewById(R.id.login_invitecode);
        final ProgressBar mProgressBar=(ProgressBar)findViewById(R.id.login_progressbar);
        final RPAuthManager authManager = RPAuthManager.onStart();
        // An account that is already bound gets no invite field. With the field left empty, the
        // WeChat button takes the bind-login branch.
        boolean isAccountBound=authManager.isAccountBound();

        if (isAccountBound){
            inviteCode.setVisibility(View.GONE);
        }

        phoneButtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MartianPhonePopupLoginActivity.this,MartianLoginActivity.class);
                // Request code 10001 must match the check in onActivityResult, or the phone login
                // result is ignored.
                startActivityForResult(intent,10001);
            }
        });

        WxButtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is shown before the WeChat SDK call, and each login callback hides it
                // again.
                mProgressBar.setVisibility(View.VISIBLE);

                // Empty invite text, including a field hidden while still empty, selects plain
                // bind-login. Any text selects invite registration.
                if (inviteCode==null||StringUtils.isEmpty(inviteCode.getText().toString())){
                    WeixinApi.getInstance().login(new WeixinApi.WeixinLoginCallback() {
                        @Override
                        public void onCode(String lgResponse) {
                            WXBindLoginRequest request = new WXBindLoginRequest() {

                                @Override
                                public void onDataReceived(MartianRPUser o) {
                                    // Both the request's data callback and its success path lead
                                    // here, so user saving, result setting and closing happen in
                                    // one place.
                                    this.handleLoginSuccess(o);
                                }

                                @Override
                                protected void showLoading(boolean isCancelable) {
                                    // The bar is usually already visible from the click handler.
                                    // Cancelable loads leave it as it is.
                                    if (!isCancelable) {
                                        mProgressBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onResultError(ErrorResult error) {
                                    mProgressBar.setVisibility(View.GONE);
                                    showToast("登录失败" + error.getMessage());
                                    // Failure finishes without calling setResult, so the caller
                                    // sees Activity's default RESULT_CANCELED.
                                    finish();
                                }

                                public void handleLoginSuccess(final MartianRPUser user) {
                                    saveUser(user, authManager);
                                    mProgressBar.setVisibility(View.GONE);
                                    setResult(RESULT_OK);
                                    showToast("登录成功");
                                    finish();
                                }
                            };
                            // The WeChat code has to be put into the params before
                            // executeParallel, because the request is sent with whatever the
                            // params hold at that point.
                            request.getParams().setWx_code(lgResponse);
                            request.executeParallel();
                        }

                        @Override
                        public void onCancel() {
                            mProgressBar.setVisibility(View.GONE);
                            // Cancel does not finish the popup, so the user can try again or pick
                            // phone login.
                            showToast("登录取消");
                        }

                        @Override
                        public void onError(String errorInfo) {
                            mProgressBar.setVisibility(View.GONE);
                            showToast("登录失败" + errorInfo);
                            finish();
                        }
                    });
                }else {
                    Long inviterId = null;
                    try {
                        // Text that is not a valid long, such as "abc" or a number beyond the long
                        // range, throws here and leaves inviterId null.
                        inviterId = Long.parseLong(inviteCode.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    // For example, "12345" gives inviter 12345, while "abc" falls back to 0L.
                    // Either way the invite request is still sent.
                    Long inviter = inviterId == null ? 0L : inviterId;
                    WeixinApi.getInstance().login(new WeixinApi.WeixinLoginCallback() {
                        @Override
                        public void onCode(String lgResponse) {
                            WXInviteRegisterRequest request = new WXInviteRegisterRequest() {

                                @Override
                                public void onDataReceived(MartianRPUser o) {
                                    this.handleLoginSuccess(o);
                                }

                                @Override
                                protected void showLoading(boolean isCancelable) {
                                    if (!isCancelable) {
                                        mProgressBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onResultError(ErrorResult error) {
                                    mProgressBar.setVisibility(View.GONE);
                                    showToast("登录失败" + error.getMessage());
                                    finish();
                                }

                                public void handleLoginSuccess(final MartianRPUser user) {
                                    saveUser(user, authManager);
                                    mProgressBar.setVisibility(View.GONE);
                                    setResult(RESULT_OK);
                                    showToast("登录成功");
                                    finish();
                                }
                            };
                            request.getParams().setWx_code(lgResponse);
                            // Invite registration sends the same WeChat code as bind-login, plus
                            // this inviter id.
                            request.getParams().setInviter(inviter);
                            request.executeParallel();
                        }

                        @Override
                        public void onCancel() {
                            mProgressBar.setVisibility(View.GONE);
                            showToast("登录取消");
                        }

                        @Override
                        public void onError(String errorInfo) {
                            mProgressBar.setVisibility(View.GONE);
                            showToast("登录失败" + errorInfo);
                            finish();
                        }
                    });
                }
            }
        });
    }


    public void showToast(String message) {
        // A null or empty message is replaced with the unknown_error string, so no blank toast is
        // shown.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.unknown_error);
        }
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    private void saveUser(AuthToken token, RPAuthManager authManager) {
        // The MartianRPUser returned by the server is passed in as an AuthToken, and storing it in
        // RPAuthManager is what counts as being logged in.
        authManager.setToken(token);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful phone login closes the popup with RESULT_OK. Any other request code or
        // result leaves the popup open, and every result still goes on to super.
        if (requestCode==10001&& RESULT_OK==resultCode){
            setResult(RESULT_OK);
            showToast("登录成功");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
