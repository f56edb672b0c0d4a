/*
 * Lets the user withdraw balance to an Alipay account: it shows the balance, loads withdrawal
 * limits, checks the form and sends the withdrawal request. Amounts are whole hundredths of the
 * figure the user types, so myMoney, the preset list entries and withdrawAmount are compared
 * directly. onCreate fetches the limitation and onStart fetches the account. Each fetch runs as an
 * async task whose callback writes a field (withdrawLimitation or myMoney) that the click handlers
 * read later. A valid form calls the subclass's withdraw(int); onActivityResult calls
 * submitWithdraw for request code 0 with RESULT_OK, and a successful submit calls
 * showRecords(true) and finishes.
 */
package com.lordarex.rpcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.utils.PhoneValidator;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.auth.task.RpAccountTask;
import com.lordarex.rpcard.auth.task.WithdrawLimitationAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawMoneyAlipayAuthTask;
import com.lordarex.rpcard.request.auth.MartianWithdrawLimitationParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.WithdrawLimitation;

public abstract class MartianAlipayWithdrawActivity extends MartianActivity {

    private EditText moneyInput;
    private EditText nameInput;
    private EditText accountInput;
    private EditText accountCheckInput;
    private EditText phoneInput;
    private TextView myMoneyText;
    private TextView hintText;
    private TextView recordText;
    private View loadingView;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;

    /**
     * Balance in hundredths of the typed amount. It is seeded from saved state or the EXTRA_MONEY
     * intent extra, replaced by the server value in loadAccount, and compared against the
     * requested amount before withdrawing.
     */
    private Integer myMoney = 0;
    /**
     * Null until loadWithdrawLimitation's callback receives a result; while null, hasMoneyList is
     * false and the free-text amount path is used.
     */
    private WithdrawLimitation withdrawLimitation;
    public static final String EXTRA_MONEY = "MY_MONEY";
    /**
     * Set by onConfirmWithdrawClick on the free-text path and read later by submitWithdraw, so the
     * amount checked at confirm time is the one sent once the activity result arrives.
     */
    private int withdrawAmount = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the last known balance across recreation, so onCreate restores it instead of
        // falling back to the intent extra.
        outState.putInt(EXTRA_MONEY, myMoney);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_alipay_withdraw);
        enableActionBar(true);
        initStatusBar();
        // A saved state wins over the launching intent, because loadAccount may already have
        // replaced the intent's value with the server balance.
        if (savedInstanceState != null) {
            myMoney = savedInstanceState.getInt(EXTRA_MONEY);
        } else {
            myMoney = getIntent().getIntExtra(EXTRA_MONEY, 0);
        }
        View actionBar = findViewById(R.id.action_bar);
        TextView tvTitle = (TextView) actionBar.findViewById(R.id.tv_red_reading_title);
        tvTitle.setText("支付宝提现");
        TextView tvOptional = (TextView) actionBar.findViewById(R.id.actionbar_share);
        tvOptional.setText("提现记录");

        radioGroup = (RadioGroup) findViewById(R.id.wd_radiogroup);
        radioButton1 = (RadioButton) findViewById(R.id.wd_radiobutton1);
        radioButton2 = (RadioButton) findViewById(R.id.wd_radiobutton2);
        radioButton3 = (RadioButton) findViewById(R.id.wd_radiobutton3);
        radioButton4 = (RadioButton) findViewById(R.id.wd_radiobutton4);
        // The first preset starts checked. Its white text is set by hand because the change
        // listener is registered afterwards and so does not fire for this initial check.
        radioButton1.setChecked(true);
        radioButton1.setTextColor(getResources().getColor(R.color.white));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets all four buttons to grey first, then turns white only the one whose id
                // matches checkedId, so one highlighted label remains.
                radioButton1.setTextColor(getResources().getColor(R.color.heavy_grey));
                radioButton2.setTextColor(getResources().getColor(R.color.heavy_grey));
                radioButton3.setTextColor(getResources().getColor(R.color.heavy_grey));
                radioButton4.setTextColor(getResources().getColor(R.color.heavy_grey));
                if (checkedId == radioButton1.getId()) {
                    radioButton1.setTextColor(getResources().getColor(R.color.white));
                } else if (checkedId == radioButton2.getId()) {
                    radioButton2.setTextColor(getResources().getColor(R.color.white));
                } else if (checkedId == radioButton3.getId()) {
                    radioButton3.setTextColor(getResources().getColor(R.color.white));
                } else if (checkedId == radioButton4.getId()) {
                    radioButton4.setTextColor(getResources().getColor(R.color.white));
                }
            }


        });
        moneyInput = (EditText) findViewById(R.id.martian_withdraw_money);
        nameInput = (EditText) findViewById(R.id.alipay_name);
        accountInput = (EditText) findViewById(R.id.alipay_account);
        accountCheckInput = (EditText) findViewById(R.id.alipay_account_check);
        phoneInput = (EditText) findViewById(R.id.alipay_phonenum);
        myMoneyText = (TextView) findViewById(R.id.mymoney);
        hintText = (TextView) findViewById(R.id.wd_hint);
        recordText = (TextView) findViewById(R.id.wd_record);
        loadingView = findViewById(R.id.withdraw_loading);

        // Fetched once per creation, whereas the balance is refreshed in onStart each time the
        // activity starts.
        loadWithdrawLimitation();
    }

    /**
     * Requests the withdrawal limitation with type 0. A result puts the rule text in the hint,
     * switches the form to radio buttons if the preset list is non-empty, and shows the record
     * line if the monthly total is positive. The empty showLoading means no indicator is shown for
     * this request; on error only a message appears and withdrawLimitation is left as it was.
     */
    public void loadWithdrawLimitation() {
        WithdrawLimitationAuthTask task = new WithdrawLimitationAuthTask(this) {
            @Override
            protected void showLoading(boolean loading) {
            }

            @Override
            public void onDataReceived(Object object) {
                applyLimitation((WithdrawLimitation) object);
            }

            public void applyLimitation(WithdrawLimitation limitation) {
                if (limitation == null) {
                    return;
                }
                withdrawLimitation = limitation;
                //显示局限文字
                if (!StringUtils.isEmpty(limitation.getMoneyRules())) {
                    showHint(limitation.getMoneyRules());
                }

                if (limitation.getMoneyList() != null && limitation.getMoneyList().size() > 0) {
                    updateMoneyOptions(withdrawLimitation);
                }

                //显示本月提现额
                if (limitation.getWithdrawMoneyMonthly() > 0) {
                    showMonthlyWithdrawn(limitation.getWithdrawMoneyMonthly());
                }
            }

            @Override
            protected void onError(ErrorResult errorResult) {
                showMessage("获取提现信息失败：" + errorResult.getMessage());
            }
        };
        MartianWithdrawLimitationParams params = (MartianWithdrawLimitationParams) task.getParams();
        params.setType(0);
        task.executeParallel();
    }

    public void showHint(String hint) {
        hintText.setText(hint);
    }

    /**
     * Swaps the free-text amount field for the radio group and labels up to four buttons from the
     * first four list entries. Entries past the fourth are ignored, and a non-positive entry
     * leaves its button as it was. Each entry is divided by 100 and printed as a float, so 500
     * shows as "5.0" and 1050 as "10.5".
     */
    public void updateMoneyOptions(WithdrawLimitation limitation) {
        if (limitation == null) {
            return;
        }
        moneyInput.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
        if (limitation.getMoneyList().size() > 0 && limitation.getMoneyList().get(0) > 0) {
            radioButton1.setVisibility(View.VISIBLE);
            float s = (limitation.getMoneyList().get(0) / 100f);
            radioButton1.setText(s + "");
        }
        if (limitation.getMoneyList().size() > 1 && limitation.getMoneyList().get(1) > 0) {
            radioButton2.setVisibility(View.VISIBLE);
            float s1 = limitation.getMoneyList().get(1) / 100f;
            radioButton2.setText(s1 + "");
        }
        if (limitation.getMoneyList().size() > 2 && limitation.getMoneyList().get(2) > 0) {
            radioButton3.setVisibility(View.VISIBLE);
            float s2 = limitation.getMoneyList().get(2) / 100f;
            radioButton3.setText(s2 + "");
        }
        if (limitation.getMoneyList().size() > 3 && limitation.getMoneyList().get(3) > 0) {
            radioButton4.setVisibility(View.VISIBLE);
            float s3 = limitation.getMoneyList().get(3) / 100f;
            radioButton4.setText(s3 + "");
        }
    }

    /**
     * Maps the checked button to the list entry at the same index, after checking that the list is
     * long enough. With no list, or when the checked button has no matching entry, it falls back
     * to the fixed value 50000.
     */
    public Integer getSelectedMoney() {
        if (withdrawLimitation == null || withdrawLimitation.getMoneyList() == null || withdrawLimitation.getMoneyList().size() == 0) {
            return 50000;
        }
        if (radioButton1.isChecked() && withdrawLimitation.getMoneyList().size() > 0) {
            return withdrawLimitation.getMoneyList().get(0);
        } else if (radioButton2.isChecked() && withdrawLimitation.getMoneyList().size() > 1) {
            return withdrawLimitation.getMoneyList().get(1);
        } else if (radioButton3.isChecked() && withdrawLimitation.getMoneyList().size() > 2) {
            return withdrawLimitation.getMoneyList().get(2);
        } else if (radioButton4.isChecked() && withdrawLimitation.getMoneyList().size() > 3) {
            return withdrawLimitation.getMoneyList().get(3);
        }

        return 50000;
    }

    public abstract void showRecords(boolean showSnack);

    public abstract void withdraw(int money);

    //点击提现记录，直接跳到提现记录界面
    public void onShareClick(View v) {
        showRecords(false);
    }

    public void onRecordClick(View view) {
        showRecords(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadAccount();
        adjustInputMode();
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure with a message: name, account, repeated
     * account, phone present, phone format, then the amount against myMoney. Passing calls the
     * subclass's withdraw; no request is sent from here.
     */
    public void onConfirmWithdrawClick(View v) {
        if (StringUtils.isEmpty(nameInput.getText().toString())) {
            showMessage("姓名不能为空");
            return;
        }
        if (StringUtils.isEmpty(accountInput.getText().toString())) {
            showMessage("支付宝账号不能为空");
            return;
        }
        // An empty confirmation, or any character difference including spaces, rejects the form;
        // neither value is trimmed.
        if (StringUtils.isEmpty(accountCheckInput.getText().toString()) || !accountCheckInput.getText().toString().equals(accountInput.getText().toString())) {
            showMessage("支付宝账号输入不一致");
            return;
        }
        if (StringUtils.isEmpty(phoneInput.getText().toString())) {
            showMessage("手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isValidPhone(phoneInput.getText().toString())) {
            showMessage("错误的手机号格式");
            return;
        }
        // With presets the balance is checked against the selected entry; without them the typed
        // amount is converted to hundredths first.
        if (hasMoneyList()) {
            if (myMoney < getSelectedMoney()) {
                showMessage("余额不足");
                return;
            }
            withdraw(getSelectedMoney());
        } else {
            Double money = parseMoney(moneyInput.getText().toString());
            // Rounding rather than casting matters: 0.29 * 100 is 28.999999999999996 in double
            // arithmetic, which a cast would cut to 28 while Math.round gives 29.
            withdrawAmount = (int) Math.round(money * 100);
            // Also catches empty text and a lone dot, which parseMoney returns as 0.0.
            if (money == 0) {
                showMessage("提现金额输入有误");
                return;
            }
            if (myMoney < withdrawAmount) {
                showMessage("提现余额不足");
                return;
            }
            withdraw(withdrawAmount);
        }
    }

    public boolean hasMoneyList() {
        return withdrawLimitation != null &&
                withdrawLimitation.getMoneyList() != null &&
                withdrawLimitation.getMoneyList().size() > 0;
    }

    /**
     * Returns 0.0 for null, empty text or a lone dot, so the caller's zero check reports them. Any
     * other text goes to Double.parseDouble, which throws NumberFormatException if it is not a
     * number.
     */
    public Double parseMoney(String moneyStr) {
        if (moneyStr == null
                || moneyStr.equals("")
                || moneyStr.equals("."))
            return 0.0;
        return Double.parseDouble(moneyStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; any other request code or result goes straight to the
        // superclass without submitting.
        if (requestCode != 0 || resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        submitWithdraw();
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Shows the loading view, then sends name, account, phone and amount in one request. The
     * amount is chosen again with hasMoneyList, so it comes from the selected preset or from
     * withdrawAmount saved at confirm time. Both the error and the success callback hide the
     * loading view again.
     */
    public void submitWithdraw() {
        loadingView.setVisibility(View.VISIBLE);
        // 2. 发起提现请求
        WithdrawMoneyAlipayAuthTask task = new WithdrawMoneyAlipayAuthTask(this) {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object object) {
                onWithdrawSuccess((RPWithdrawOrder) object);
            }

            @Override
            protected void onError(ErrorResult errorResult) {
                showMessage("提现失败：" + errorResult.getMessage());
                loadingView.setVisibility(View.GONE);
            }

            public void onWithdrawSuccess(RPWithdrawOrder order) {
                showMessage("提现成功,可在提现记录中查询");
                loadingView.setVisibility(View.GONE);
                // Reports RESULT_OK to the caller of this activity. showRecords is called with
                // true here, unlike the false used by the record handlers, and only then does the
                // activity finish.
                setResult(RESULT_OK);
                if (moneyInput != null)
                    moneyInput.setText("");
                showRecords(true);
                finish();
            }
        };
        // 3. 设置参数
        ((MartianWithdrawMoneyAlipayParams) task.getParams()).setRealname(nameInput.getText().toString());
        ((MartianWithdrawMoneyAlipayParams) task.getParams()).setAccount(accountInput.getText().toString());
        if (hasMoneyList()) {
            ((MartianWithdrawMoneyAlipayParams) task.getParams()).setMoney(getSelectedMoney());
        } else {
            ((MartianWithdrawMoneyAlipayParams) task.getParams()).setMoney(withdrawAmount);
        }
        ((MartianWithdrawMoneyAlipayParams) task.getParams()).setPhone(phoneInput.getText().toString());
        task.executeParallel();

    }


    private void adjustInputMode() {
        // Keeps the soft keyboard hidden when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Fetches the current account. A non-null result is passed to RPAuthManager when an instance
     * exists and becomes myMoney. Success and error both end in refreshMyMoney, so after a failure
     * the label shows the saved or intent-supplied balance.
     */
    private void loadAccount() {
        RpAccountTask task = new RpAccountTask(this) {
            @Override
            protected void showLoading(boolean loading) {

            }

            @Override
            public void onDataReceived(Object object) {
                onAccountLoaded((MartianRPAccount) object);
            }

            @Override
            protected void onError(ErrorResult error) {
                refreshMyMoney();
            }


            public void onAccountLoaded(MartianRPAccount account) {
                if (account != null) {
                    RPAuthManager authManager = RPAuthManager.getInstance();
                    if (authManager != null) {
                        authManager.onSuccess(account);
                    }
                    myMoney = account.getMoney();
                }
                refreshMyMoney();
            }
        };
        task.executeParallel();
    }

    public void refreshMyMoney() {
        myMoneyText.setText(MoneyFormat.format(myMoney) + "元");
    }

    public void showMonthlyWithdrawn(int money) {
        recordText.setVisibility(View.VISIBLE);
        recordText.setText("本月已提现:" + MoneyFormat.format(money) + "元");
    }
}
