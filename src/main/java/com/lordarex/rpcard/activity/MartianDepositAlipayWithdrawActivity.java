/*
 * Collects Alipay withdrawal details, checks them against the user's balance and submits a
 * withdrawal order, leaving the withdraw step and sharing to subclasses through withdraw(int) and
 * share(boolean). On creation it restores the balance and asks the server for the allowed amounts,
 * which fill up to four radio options. On each start it reloads the account to refresh the
 * balance. A confirm click validates the inputs and calls withdraw with the selected amount. The
 * order itself is sent by submitWithdraw, which runs when an activity started with request code 0
 * returns RESULT_OK, or when a subclass calls it directly, as it is public.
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
import com.lordarex.rpcard.auth.task.DepositWithdrawMoneyAlipayAuthTask;
import com.lordarex.rpcard.auth.task.RpAccountTask;
import com.lordarex.rpcard.auth.task.WithdrawLimitationAuthTask;
import com.lordarex.rpcard.request.auth.MartianDepositWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawLimitationParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.WithdrawLimitation;

public abstract class MartianDepositAlipayWithdrawActivity extends MartianActivity {
  private RadioGroup moneyGroup;
  private RadioButton radioOption1, radioOption2, radioOption3, radioOption4;
  private EditText nameInput, accountInput, accountCheckInput, phoneInput;
  private TextView myMoneyView, hintView;
  private View loadingView;
  /**
   * Balance in the same units as the amount list; restored from saved state or the launch extra,
   * then replaced by the deposit from each successful account load.
   */
  private Integer myMoney = 0;
  /**
   * Stays null until a limitation with a non-empty amount list arrives; getSelectedMoney falls
   * back to a fixed amount while it is null.
   */
  private WithdrawLimitation limitation;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt("MY_MONEY", myMoney);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_deposit_alipay_withdraw);
    setBackable(true);
    initActionBar();

    if (savedInstanceState != null) {
      myMoney = savedInstanceState.getInt("MY_MONEY");
    } else {
      myMoney = getIntent().getIntExtra("MY_MONEY", 0);
    }

    View actionBarView = findViewById(R.id.action_bar);
    ((TextView) actionBarView.findViewById(R.id.tv_red_reading_title)).setText("支付宝提现");
    ((TextView) actionBarView.findViewById(R.id.actionbar_share)).setText("提现记录");

    moneyGroup = (RadioGroup) findViewById(R.id.wd_radiogroup);
    radioOption1 = (RadioButton) findViewById(R.id.wd_radiobutton1);
    radioOption2 = (RadioButton) findViewById(R.id.wd_radiobutton2);
    radioOption3 = (RadioButton) findViewById(R.id.wd_radiobutton3);
    radioOption4 = (RadioButton) findViewById(R.id.wd_radiobutton4);
    nameInput = (EditText) findViewById(R.id.alipay_name);
    accountInput = (EditText) findViewById(R.id.alipay_account);
    accountCheckInput = (EditText) findViewById(R.id.alipay_account_check);
    phoneInput = (EditText) findViewById(R.id.alipay_phonenum);
    myMoneyView = (TextView) findViewById(R.id.mymoney);
    hintView = (TextView) findViewById(R.id.wd_hint);
    loadingView = findViewById(R.id.withdraw_loading);

    myMoneyView.setText(MoneyFormat.format(myMoney) + "元");

    // The first option is checked before the listener is attached, so its highlight color has to
    // be set by hand here.
    radioOption1.setChecked(true);
    radioOption1.setTextColor(getResources().getColor(R.color.white));
    moneyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All four options are reset to grey before the checked one is made white, so only the
        // checked one stays highlighted.
        radioOption1.setTextColor(getResources().getColor(R.color.heavy_grey));
        radioOption2.setTextColor(getResources().getColor(R.color.heavy_grey));
        radioOption3.setTextColor(getResources().getColor(R.color.heavy_grey));
        radioOption4.setTextColor(getResources().getColor(R.color.heavy_grey));

        if (checkedId == radioOption1.getId()) {
          radioOption1.setTextColor(getResources().getColor(R.color.white));
        } else if (checkedId == radioOption2.getId()) {
          radioOption2.setTextColor(getResources().getColor(R.color.white));
        } else if (checkedId == radioOption3.getId()) {
          radioOption3.setTextColor(getResources().getColor(R.color.white));
        } else if (checkedId == radioOption4.getId()) {
          radioOption4.setTextColor(getResources().getColor(R.color.white));
        }
      }
    });

    loadWithdrawLimitation();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so the balance is refreshed after returning from another activity as
    // well as on first show.
    loadAccount();
    adjustSoftInput();
  }

  public void loadWithdrawLimitation() {
    WithdrawLimitationAuthTask task = new WithdrawLimitationAuthTask(this) {

      @Override
      public void onDataReceived(Object result) {
        handleLimitation((WithdrawLimitation) result);
      }

      public void handleLimitation(WithdrawLimitation result) {
        // A null or empty list is dropped without touching limitation, so the options and hint
        // keep their layout defaults.
        if (result == null || result.getMoneyList() == null
            || result.getMoneyList().size() == 0) {
          return;
        }
        limitation = result;
        showWithdrawLimitation(limitation);
      };

      @Override
      protected void showLoading(boolean hasSucceeded) {
      }

      @Override
      protected void onError(ErrorResult result) {
        showMsg("获取提现信息失败：" + result.getMessage());
      }
    };
    ((MartianWithdrawLimitationParams) task.getParams()).setType(2);
    task.executeParallel();
  }

  public void showWithdrawLimitation(WithdrawLimitation limit) {
    if (limit == null) {
      return;
    }

    // Server-supplied rules take precedence; otherwise a built-in text is shown, in which 0.1F is
    // concatenated as "0.1".
    if (!StringUtils.isEmpty(limit.getMoneyRules())) {
      hintView.setText(limit.getMoneyRules());
    } else {
      hintView
          .setText("提现说明\n" + "1、" + 0.1F
              + "元起提；\n"
              + "2、支付宝提现，48小时内到账；\n"
              + "3、提现失败时，将全额返还，请检查账号姓名是否有误；\n"
              + "4、提现详情可在支付宝账号查询；\n"
              + "5、若遇法定节假日，公休假等，到账日期顺延。\n"
              + "6、集齐指定数量好友红包卡\n");
    }

    // amounts in the list are in cents
    if (limit.getMoneyList().size() > 0
        && limit.getMoneyList().get(0) > 0) {
      // Each option is shown only if its index exists and its amount is positive; for example 150
      // becomes the float 1.5 and is displayed as "1.5". Options beyond the list keep their layout
      // visibility and text.
      radioOption1.setVisibility(View.VISIBLE);
      float money = (float) (limit.getMoneyList().get(0)) / 100;
      radioOption1.setText("" + money);
    }

    if (limit.getMoneyList().size() > 1
        && limit.getMoneyList().get(1) > 0) {
      radioOption2.setVisibility(View.VISIBLE);
      float money = (float) (limit.getMoneyList().get(1)) / 100;
      radioOption2.setText("" + money);
    }

    if (limit.getMoneyList().size() > 2
        && limit.getMoneyList().get(2) > 0) {
      radioOption3.setVisibility(View.VISIBLE);
      float money = (float) (limit.getMoneyList().get(2)) / 100;
      radioOption3.setText("" + money);
    }

    if (limit.getMoneyList().size() > 3
        && limit.getMoneyList().get(3) > 0) {
      radioOption4.setVisibility(View.VISIBLE);
      float money = (float) (limit.getMoneyList().get(3)) / 100;
      radioOption4.setText("" + money);
    }
  }

  public void onConfirmWithdrawClick(View v) {
    // Checks run in order and stop at the first failure: name, account, matching confirmation,
    // non-blank phone, phone format, then balance.
    if (StringUtils.isEmpty(nameInput.getText().toString())) {
      showMsg("姓名不能为空");
      return;
    }
    if (StringUtils.isBlank(accountInput.getText().toString())) {
      showMsg("支付宝账号不能为空");
      return;
    }
    if (StringUtils.isBlank(accountCheckInput.getText().toString())
        || !accountCheckInput.getText().toString().equals(accountInput.getText().toString())) {
      showMsg("支付宝账号输入不一致");
      return;
    }
    if (StringUtils.isBlank(phoneInput.getText().toString())) {
      showMsg("手机号码不能为空");
      return;
    }
    if (!PhoneValidator.isValidPhone(phoneInput.getText().toString())) {
      showMsg("错误的手机号格式");
      return;
    }

    // Compares the balance with the selected amount; for example, balance 3000 with amounts [100,
    // 500] and option 2 checked gives 500, which passes. Before the amounts load, the selection is
    // 50000, so any smaller balance is refused.
    if (myMoney < getSelectedMoney()) {
      showMsg("余额不足");
      return;
    }

    withdraw(getSelectedMoney());
  }

  /**
   * Maps the checked option to its index in the amount list; if nothing is loaded or the checked
   * option has no entry, it returns the fixed 50000.
   */
  public Integer getSelectedMoney() {
    if (limitation == null || limitation.getMoneyList() == null
        || limitation.getMoneyList().size() == 0) {
      return 50000;
    }

    if (radioOption1.isChecked() && limitation.getMoneyList().size() > 0) {
      return limitation.getMoneyList().get(0);
    } else if (radioOption2.isChecked() && limitation.getMoneyList().size() > 1) {
      return limitation.getMoneyList().get(1);
    } else if (radioOption3.isChecked() && limitation.getMoneyList().size() > 2) {
      return limitation.getMoneyList().get(2);
    } else if (radioOption4.isChecked() && limitation.getMoneyList().size() > 3) {
      return limitation.getMoneyList().get(3);
    } else {
      return 50000;
    }
  }

  public abstract void withdraw(int toWithdraw);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 0 with RESULT_OK submits the order; every result is also passed on to the
    // superclass afterwards.
    switch (requestCode) {
      case 0:
        if (resultCode == RESULT_OK) {
          submitWithdraw();
        }
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The fields and the selected amount are read when the task is built, not carried over from the
   * confirm click.
   */
  public void submitWithdraw() {
    loadingView.setVisibility(View.VISIBLE);
    DepositWithdrawMoneyAlipayAuthTask task = new DepositWithdrawMoneyAlipayAuthTask(this) {

      @Override
      public void onDataReceived(Object result) {
        handleOrder((RPWithdrawOrder) result);
      }

      @Override
      protected void showLoading(boolean hasSucceeded) {
      }

      @Override
      protected void onError(ErrorResult result) {
        // The loading view is hidden and the activity stays open, so the user can correct the
        // inputs and try again.
        showMsg("提现失败：" + result.getMessage());
        loadingView.setVisibility(View.GONE);
      };

      public void handleOrder(RPWithdrawOrder order) {
        // The result is set before share(true) and finish(), so the caller sees RESULT_OK; the
        // order object itself is not used.
        showMsg("提现申请成功");
        loadingView.setVisibility(View.GONE);
        setResult(RESULT_OK);
        share(true);
        finish();
      }
    };
    ((MartianDepositWithdrawMoneyAlipayParams) task.getParams()).setRealname(nameInput
        .getText().toString());
    ((MartianDepositWithdrawMoneyAlipayParams) task.getParams())
        .setAccount(accountInput.getText().toString());
    ((MartianDepositWithdrawMoneyAlipayParams) task.getParams())
        .setMoney(getSelectedMoney());
    ((MartianDepositWithdrawMoneyAlipayParams) task.getParams())
        .setPhone(phoneInput.getText().toString());
    task.executeParallel();
  }

  public abstract void share(boolean available);

  public void onShareClick(View v) {
    share(false);
  }

  private void adjustSoftInput() {
    // Keeps the soft keyboard hidden when the window gets focus, so it does not cover the form on
    // each start.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  private void loadAccount() {
    new RpAccountTask(this) {

      @Override
      public void onDataReceived(Object result) {
        handleAccount((MartianRPAccount) result);
      }

      @Override
      protected void onError(ErrorResult result) {
        refreshMyMoney();
      }

      // A null account leaves the balance unchanged; in that case, and on error, the view is just
      // redrawn from the current myMoney.
      public void handleAccount(MartianRPAccount result) {
        if (result != null) {
          RPAuthManager authManager = RPAuthManager.onStart();
          if (authManager != null) {
            authManager.onSuccess(result);
          }
          myMoney = result.getDeposit();
        }
        refreshMyMoney();
      };

      @Override
      protected void showLoading(boolean hasSucceeded) {
      }
    }.executeParallel();
  }

  public void refreshMyMoney() {
    myMoneyView.setText(MoneyFormat.format(myMoney) + "元");
  }

  public void onBackClick(View v) {
    finish();
  }
}
