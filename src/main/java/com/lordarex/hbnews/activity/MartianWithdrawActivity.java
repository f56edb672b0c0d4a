/*
 * Runs a withdrawal form that takes money out of one of two balances, picked by the type given at
 * launch: 20001 for the "零钱" balance, any other value for the "储蓄罐" balance. The money goes to
 * Alipay (method 0) or WeChat (method 4). On creation it loads the server's withdrawal limitation,
 * which supplies the minimums, the fixed amount choices and the rule text; on each resume it
 * reloads the account balance, and both callbacks post their UI updates to the main thread. The
 * confirm button validates the form locally, then submitWithdraw picks one of four request tasks
 * from the type and method pair. Each task ends in handleWithdrawOrder or shows its own error.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.DeviceCheckHelper;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.utils.PhoneValidator;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.api.WXBindLoginRequest;
import com.lordarex.rpcard.auth.task.DepositWithdrawMoneyAlipayAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawDepositWeixinAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawLimitationAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawMoneyAlipayAuthTask;
import com.lordarex.rpcard.auth.task.WithdrawMoneyWeixinAuthTask;
import com.lordarex.rpcard.helper.RpCardUtils;
import com.lordarex.rpcard.request.MartianWXBindLoginParams;
import com.lordarex.rpcard.request.auth.MartianDepositWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawDepositWeixinParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawLimitationParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyWeixinParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.WithdrawLimitation;

import java.util.List;

public class MartianWithdrawActivity extends MartianActivity {

	/**
	 * Uses the withdrawal type as the request code as well, so the result the caller receives
	 * carries the type as its request code.
	 */
	public static void start(MartianActivity activity, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(MartianWithdrawActivity.INTENT_WITHDRAW_TYPE, type);
		activity.startForResult(MartianWithdrawActivity.class, bundle, type);
	}

	/**
	 * Same launch for a plain Activity caller, built directly on an Intent with the same extra key
	 * and request code.
	 */
	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, MartianWithdrawActivity.class);
		intent.putExtra(MartianWithdrawActivity.INTENT_WITHDRAW_TYPE, type);
		activity.startActivityForResult(intent, type);
	}

	/**
	 * Key shared by the launch extra and the saved instance state, so both branches in onCreate
	 * read the type under one name.
	 */
	private final static String INTENT_WITHDRAW_TYPE = "INTENT_WITHDRAW_TYPE";
	private Button confirmButton;
	private RadioGroup typeRadioGroup;
	private RadioButton alipayRadio;
	private RadioButton weixinRadio;
	private RadioGroup moneyRadioGroup;
	private RadioButton moneyOption1;
	private RadioButton moneyOption2;
	private RadioButton moneyOption3;
	private RadioButton moneyOption4;
	private EditText moneyEdit;
	private EditText alipayNameEdit;
	private EditText alipayAccountEdit;
	private EditText alipayAccountCheckEdit;
	private EditText phoneEdit;
	private TextView myMoneyText;
	private TextView hintText;
	private TextView recordText;
	private TextView myMoneyHintText;
	/**
	 * Type 20001 picks the money balance, its title and limitation type 0; any other value picks
	 * the deposit balance and limitation type 1.
	 */
	private int withdrawType = 20001;
	/**
	 * Stays null until the first successful limitation load; while null, hasMoneyOptions is false
	 * and showWithdrawLimitation does nothing.
	 */
	private WithdrawLimitation limitation;
	/**
	 * Typed amount in cents, recomputed by validateAmount on each edit and again at confirm.
	 */
	private int withdrawAmount = 0;
	/**
	 * 0 means Alipay and 4 means WeChat, following the radio mapping in onCreate; it starts from
	 * the stored preference and is forced to 0 when WeChat withdrawal is disabled.
	 */
	private int withdrawMethod = 0;
	/**
	 * Minimums in cents taken from the limitation; a value of 0 means no minimum is checked for
	 * that method.
	 */
	private int minAlipayMoney = 0;
	private int minWeixinMoney = 0;
	/**
	 * Balance of the selected account, compared directly with cent amounts; it stays 0 until
	 * loadAccount succeeds.
	 */
	private int balance = 0;
	private View loadingView;
	private View methodLayout;
	private ImageView methodLogo;
	private View alipayAccountLayout;
	private View alipayAccountCheckedLayout;
	private View phoneLayout;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that a recreated activity reads the type back from this bundle instead of from
		// the intent.
		outState.putInt(INTENT_WITHDRAW_TYPE, withdrawType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.martian_activity_withdraw);
		setTranslucentStatus(true);
		if (savedInstanceState != null) {
			withdrawType = savedInstanceState.getInt(INTENT_WITHDRAW_TYPE);
		} else {
			// Without the extra, the type defaults to 20001.
			withdrawType = getIntent().getIntExtra(INTENT_WITHDRAW_TYPE, 20001);
		}

		View actionbar = findViewById(R.id.action_bar);
		TextView title = (TextView) actionbar.findViewById(R.id.tv_red_reading_title);
		if (withdrawType == 20001) {
			title.setText("零钱提现");
		} else {
			title.setText("储蓄罐提现");
		}
		TextView share = (TextView) actionbar.findViewById(R.id.actionbar_share);
		share.setText("提现记录");

		confirmButton = (Button) findViewById(R.id.md_withdraw_confirm);
		typeRadioGroup = (RadioGroup) findViewById(R.id.wd_radiogroup_type);
		alipayRadio = (RadioButton) findViewById(R.id.wd_radiobutton_alipay);
		weixinRadio = (RadioButton) findViewById(R.id.wd_radiobutton_weixin);

		// The method of the last successful withdrawal is preselected. The listener is attached
		// only after this, so the initial setChecked does not call updateMethodViews or
		// validateAmount.
		withdrawMethod = MartianConfigSingleton.getInstance().getWithdrawMethod();
		if(withdrawMethod == 4){
			weixinRadio.setChecked(true);
			weixinRadio.setTextColor(getResources().getColor(R.color.white));
		}else{
			alipayRadio.setChecked(true);
			alipayRadio.setTextColor(getResources().getColor(R.color.white));
		}

		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both labels are reset to grey first and only the checked one turns white, so
				// exactly one reads as selected.
				alipayRadio.setTextColor(getResources().getColor(R.color.heavy_grey));
				weixinRadio.setTextColor(getResources().getColor(R.color.heavy_grey));

				if (checkedId == alipayRadio.getId()) {
					alipayRadio.setTextColor(getResources().getColor(R.color.white));
					// The guard skips the refresh when this method is already current. Otherwise
					// the account rows are shown or hidden and the typed amount is rechecked
					// against the new method's minimum.
					if(withdrawMethod != 0){
						withdrawMethod = 0;
						updateMethodViews();
						validateAmount();
					}
				} else if (checkedId == weixinRadio.getId()) {
					weixinRadio.setTextColor(getResources().getColor(R.color.white));
					if(withdrawMethod != 4){
						withdrawMethod = 4;
						updateMethodViews();
						validateAmount();
					}

				}
			}
		});

		methodLayout = findViewById(R.id.md_withdraw_meothod);
		methodLogo = (ImageView)findViewById(R.id.md_withdraw_meothod_logo);
		// When WeChat withdrawal is off, the chooser is hidden and method 0 is both used and
		// stored. The next launch therefore also starts on Alipay, even if the stored value was 4.
		if (MartianConfigSingleton.getInstance().isWeixinWithdrawEnabled()) {
			methodLayout.setVisibility(View.VISIBLE);
			methodLogo.setVisibility(View.GONE);
		} else {
			withdrawMethod = 0;
			MartianConfigSingleton.getInstance().setWithdrawMethod(withdrawMethod);
			methodLayout.setVisibility(View.GONE);
			methodLogo.setVisibility(View.VISIBLE);
		}

		moneyRadioGroup = (RadioGroup) findViewById(R.id.wd_radiogroup);
		moneyOption1 = (RadioButton) findViewById(R.id.wd_radiobutton1);
		moneyOption2 = (RadioButton) findViewById(R.id.wd_radiobutton2);
		moneyOption3 = (RadioButton) findViewById(R.id.wd_radiobutton3);
		moneyOption4 = (RadioButton) findViewById(R.id.wd_radiobutton4);

		// Option 1 starts checked, so getSelectedMoney finds a checked choice even if the user
		// never taps the group.
		moneyOption1.setChecked(true);
		moneyOption1.setTextColor(getResources().getColor(R.color.white));
		moneyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				moneyOption1.setTextColor(getResources().getColor(R.color.heavy_grey));
				moneyOption2.setTextColor(getResources().getColor(R.color.heavy_grey));
				moneyOption3.setTextColor(getResources().getColor(R.color.heavy_grey));
				moneyOption4.setTextColor(getResources().getColor(R.color.heavy_grey));
				// Only recolours the labels; getSelectedMoney reads the amount from the checked
				// button later.
				if (checkedId == moneyOption1.getId()) {
					moneyOption1.setTextColor(getResources().getColor(R.color.white));
				} else if (checkedId == moneyOption2.getId()) {
					moneyOption2.setTextColor(getResources().getColor(R.color.white));
				} else if (checkedId == moneyOption3.getId()) {
					moneyOption3.setTextColor(getResources().getColor(R.color.white));
				} else if (checkedId == moneyOption4.getId()) {
					moneyOption4.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		moneyEdit = (EditText) findViewById(R.id.martian_withdraw_money);
		// Each edit revalidates against the current method's minimum, giving inline feedback
		// before confirm.
		moneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateAmount();
			}
		});

		alipayNameEdit = (EditText) findViewById(R.id.alipay_name);
		alipayAccountEdit = (EditText) findViewById(R.id.alipay_account);
		alipayAccountCheckEdit = (EditText) findViewById(R.id.alipay_account_check);
		phoneEdit = (EditText) findViewById(R.id.alipay_phonenum);

		myMoneyText = (TextView) findViewById(R.id.mymoney);
		hintText = (TextView) findViewById(R.id.wd_hint);
		recordText = (TextView) findViewById(R.id.wd_record);
		myMoneyHintText = (TextView) findViewById(R.id.md_mymoney_hint);
		loadingView = findViewById(R.id.withdraw_loading);
		alipayAccountLayout = findViewById(R.id.wd_alipay_account);
		alipayAccountCheckedLayout = findViewById(R.id.wd_alipay_account_checked);
		phoneLayout = findViewById(R.id.wd_phone);
		if (withdrawType == 20001) {
			myMoneyHintText.setText("我的零钱:");
		} else {
			myMoneyHintText.setText("我的储蓄罐:");
		}
		// Every view is bound above this point, so the asynchronous limitation callback and
		// updateMethodViews can use them.
		adjustSoftInput();
		loadWithdrawLimitation();
		updateMethodViews();
		// The device check runs only for a logged-in user.
		if (MartianConfigSingleton.getInstance().isLoggedIn()) {
			DeviceCheckHelper.checkDeviceSecurity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so the shown balance is refreshed whenever the screen returns
		// to the front.
		loadAccount();
	}

	/**
	 * Marks the amount box with an inline error when the typed amount is below the current
	 * method's minimum, and clears the error otherwise. It only marks the field;
	 * onConfirmWithdrawClick repeats the check and blocks the request. The null guard covers calls
	 * made before moneyEdit is bound in onCreate.
	 */
	public void validateAmount() {
		if (moneyEdit == null) {
			return;
		}
		// Amounts are held in cents: the typed yuan value is multiplied by 100 and rounded to the
		// nearest cent, so "0.29" becomes 29, and an empty string or a lone "." becomes 0.
		withdrawAmount = (int) Math.round(parseAmount(moneyEdit.getText().toString()) * 100);
		// Example: with minAlipayMoney 100 and "0.5" typed, withdrawAmount is 50, so the field
		// shows the minimum as formatted by MoneyFormat and the method returns before the error is
		// cleared.
		if (withdrawMethod == 0 && minAlipayMoney > 0) {
			if (withdrawAmount < minAlipayMoney) {
				String message = "不低于" + MoneyFormat.format(minAlipayMoney) + "元";
				Spanned errorString = Html.fromHtml("<font color='red'>" + message + "</font>");
				moneyEdit.setError(errorString);
				return;
			}
		}
		if (withdrawMethod == 4 && minWeixinMoney > 0) {
			if (withdrawAmount < minWeixinMoney) {
				String message = "不低于" + MoneyFormat.format(minWeixinMoney)  + "元";
				moneyEdit.setError(buildErrorSpan(message));
				return;
			}
		}
		// Reached only when no minimum applies or the amount meets it.
		moneyEdit.setError(null, null);
	}


	/**
	 * Wraps the message in a red foreground span covering its full length, the same colouring the
	 * Alipay branch gets from an HTML font tag.
	 */
	public SpannableStringBuilder buildErrorSpan(String message) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
		SpannableStringBuilder builder = new SpannableStringBuilder(message);
		builder.setSpan(fgcspan, 0, message.length(), 0);
		return builder;
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * onCreate relabels the action bar's share slot "提现记录", so this click opens the order list.
	 */
	public void onShareClick(View view) {
		openOrderList(false);
	}

	/**
	 * Lists orders of kind "MONEY" for type 20001 and "DEPOSIT" otherwise; fromCallback is true
	 * only when called after a successful withdrawal.
	 */
	public void openOrderList(boolean fromCallback) {
		MartianWithdrawOrderListActivity.launch(MartianWithdrawActivity.this, withdrawType == 20001 ? "MONEY" : "DEPOSIT",
                fromCallback);
	}

	/**
	 * Requests the limitation for this balance. On success it stores the limitation and both
	 * minimums, then renders them on the UI thread. A null result, or one arriving while the
	 * activity is finishing, is dropped.
	 */
	public void loadWithdrawLimitation() {
		WithdrawLimitationAuthTask authTask = new WithdrawLimitationAuthTask(this) {
			@Override
			protected void showLoading(boolean state) {

			}

			@Override
			public void onDataReceived(Object data) {
				handleLimitation((WithdrawLimitation) data);
			}

			public void handleLimitation(WithdrawLimitation limitation) {
				if (limitation != null && !isFinishing()) {
					MartianWithdrawActivity.this.limitation = limitation;
					minAlipayMoney = limitation.getAlipayMinMoney();
					minWeixinMoney = limitation.getWxpayMinMoney();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showWithdrawLimitation();
						}
					});
				}
			}

			// After a failure the render call still runs. With no earlier limitation it returns at
			// once and leaves the layout as inflated; a previously loaded limitation is drawn
			// again.
			@Override
			protected void onError(ErrorResult error) {
				showMessage("获取提现信息失败：" + error.getMessage());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showWithdrawLimitation();
					}
				});
			}
		};
		// The server's limitation type is 0 for type 20001 and 1 for any other type.
		int withdrawTypeLimitation = withdrawType == 20001 ? 0 : 1;
		MartianWithdrawLimitationParams params = (MartianWithdrawLimitationParams) authTask.getParams();
		params.setType(withdrawTypeLimitation);
		authTask.executeParallel();
	}


	/**
	 * WeChat sends no account or phone, so those three rows are hidden for method 4 and shown for
	 * any other method.
	 */
	public void updateMethodViews(){
		if(withdrawMethod == 4){
			alipayAccountLayout.setVisibility(View.GONE);
			alipayAccountCheckedLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}else{
			alipayAccountLayout.setVisibility(View.VISIBLE);
			alipayAccountCheckedLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The rule text replaces the hint only when it is non-empty. A non-empty money list swaps the
	 * free amount box for the fixed choices, and the monthly total appears only when it is above
	 * 0.
	 */
	public void showWithdrawLimitation() {
		if (limitation == null) {
			return;
		}
		if (!StringUtils.isEmpty(limitation.getMoneyRules())) {
			hintText.setText(limitation.getMoneyRules());
		}
		// Each option is made visible only when its index exists and its amount is positive; it is
		// never hidden here. Example: a list of [1000, 5000] shows option 1 as "10.0" and option 2
		// as "50.0", because the cents are divided by 100 as a float.
		List<Integer> moneyList = limitation.getMoneyList();
		if (moneyList != null && moneyList.size() > 0) {
			moneyEdit.setVisibility(View.GONE);
			moneyRadioGroup.setVisibility(View.VISIBLE);
			if (moneyList.size() > 0 && moneyList.get(0) > 0) {
				moneyOption1.setVisibility(View.VISIBLE);
				float money = moneyList.get(0) / 100f;
				moneyOption1.setText("" + money);

			}
			if (moneyList.size() > 1 && moneyList.get(1) > 0) {
				moneyOption2.setVisibility(View.VISIBLE);
				float money = moneyList.get(1) / 100f;
				moneyOption2.setText("" + money);
			}
			if (moneyList.size() > 2 && moneyList.get(2) > 0) {
				moneyOption3.setVisibility(View.VISIBLE);
				float money = moneyList.get(2) / 100f;
				moneyOption3.setText("" + money);
			}
			if (moneyList.size() > 3 && moneyList.get(3) > 0) {
				moneyOption4.setVisibility(View.VISIBLE);
				float money = moneyList.get(3) / 100f;
				moneyOption4.setText("" + money);
			}
		} else {
			moneyEdit.setVisibility(View.VISIBLE);
			moneyRadioGroup.setVisibility(View.GONE);
		}
		if (limitation.getWithdrawMoneyMonthly() > 0) {
			recordText.setVisibility(View.VISIBLE);
			recordText.setText("本月已提现:" + MoneyFormat.format(limitation.getWithdrawMoneyMonthly()) + "元");
		} else {
			recordText.setVisibility(View.GONE);
		}
	}

	private void adjustSoftInput() {
		if (isFinishing()) {
			return;
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Reads the money balance for type 20001 and the deposit balance otherwise; a null account or
	 * an error leaves balance and its text unchanged.
	 */
	private void loadAccount() {
		RpCardUtils.fetchRpAccount(this, new RpCardUtils.AccountCallback() {
			@Override
			public void onAccountLoaded(MartianRPAccount account) {
				if (account == null) {
					return;
				}
				if (withdrawType == 20001) {
					balance = account.getMoney();
				} else {
					balance = account.getDeposit();
				}
				showBalance();
			}

			@Override
			public void onError(ErrorResult error) {

			}
		});
	}

	/**
	 * Returns early while the activity is finishing, so a late callback does not write to a
	 * closing screen. The text update is posted to the UI thread because the callback may arrive
	 * on another thread.
	 */
	public void showBalance() {
		if (isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myMoneyText.setText(MoneyFormat.format(balance) + "元");
			}
		});
	}

	/**
	 * Checks run in order, and the first failure shows its message and stops. Alipay also requires
	 * a name, an account, a matching repeated account and a valid phone; WeChat checks only the
	 * amount.
	 */
	public void onConfirmWithdrawClick(View view) {
		if (withdrawMethod == 0) {
			if (StringUtils.isEmpty(alipayNameEdit.getText().toString())) {
				showMessage("姓名不能为空");
				return;
			}
			if (StringUtils.isEmpty(alipayAccountEdit.getText().toString())) {
				showMessage("支付宝账号不能为空");
				return;
			}
			if (StringUtils.isEmpty(alipayAccountCheckEdit.getText().toString()) ||
					!alipayAccountCheckEdit.getText().toString().equals(alipayAccountEdit.getText().toString())) {
				showMessage("支付宝账号输入不一致");
				return;
			}
			if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
				showMessage("手机号码不能为空");
				return;
			}
			if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
				showMessage("错误的手机号格式");
				return;
			}
			// With fixed choices the amount is the checked option's value and only the balance is
			// compared; the minimum applies only to typed amounts.
			if (hasMoneyOptions()) {
				if (balance < getSelectedMoney()) {
					showMessage("余额不足");
					return;
				}
				startWithdraw(getSelectedMoney());
			} else {
				// Example: a balance of 800 and "10" typed give a withdrawAmount of 1000, which
				// passes a minimum of 100 but fails the balance check. "0", "" and "." parse to 0
				// and are rejected first.
				Double money = parseAmount(moneyEdit.getText().toString());
				withdrawAmount = (int) Math.round(money * 100);
				if (money == 0) {
					showMessage("提现金额输入有误");
					return;
				}
				if (minAlipayMoney > 0 && withdrawAmount < minAlipayMoney) {
					showMessage("提现金额不低于" + MoneyFormat.format(minAlipayMoney) + "元");
					return;
				}
				if (balance < withdrawAmount) {
					showMessage("提现余额不足");
					return;
				}
				startWithdraw(withdrawAmount);
			}
		} else {
			if (hasMoneyOptions()) {
				if (balance < getSelectedMoney()) {
					showMessage("余额不足");
					return;
				}
				startWithdraw(getSelectedMoney());
			} else {
				Double money = parseAmount(moneyEdit.getText().toString());
				withdrawAmount = (int) Math.round(money * 100);
				if (money == 0) {
					showMessage("提现金额输入有误");
					return;
				}
				if (minWeixinMoney > 0 && withdrawAmount < minWeixinMoney) {
					showMessage("提现金额不低于" + MoneyFormat.format(minWeixinMoney) + "元");
					return;
				}
				if (balance < withdrawAmount) {
					showMessage("提现余额不足");
					return;
				}
				startWithdraw(withdrawAmount);
			}

		}

	}

	/**
	 * True only when a limitation is loaded and its money list has at least one entry. This
	 * decides whether amounts come from the radio options or from the edit box, both here and in
	 * the submit methods.
	 */
	public boolean hasMoneyOptions() {
		return limitation != null && limitation.getMoneyList() != null && limitation.getMoneyList().size() > 0;
	}

	/**
	 * Empty input and a lone "." count as 0. Any other text goes to Double.parseDouble, which
	 * throws NumberFormatException when it cannot parse it.
	 */
	public Double parseAmount(String amountString) {
		if (amountString == null || amountString.equals("") || amountString.equals(".")) {
			return 0.0;
		} else {
			return Double.parseDouble(amountString);
		}
	}

	/**
	 * Returns the list value for the checked option, in cents. With no list loaded, or no index
	 * for the checked option, it falls back to 50000.
	 */
	public Integer getSelectedMoney() {
		if (limitation == null || limitation.getMoneyList() == null || limitation.getMoneyList().size() == 0) {
			return 50000;
		}
		List<Integer> moneyList = limitation.getMoneyList();
		if (moneyOption1.isChecked() && moneyList.size() > 0) {
			return moneyList.get(0);
		} else if (moneyOption2.isChecked() && moneyList.size() > 1) {
			return moneyList.get(1);
		} else if (moneyOption3.isChecked() && moneyList.size() > 2) {
			return moneyList.get(2);
		} else if (moneyOption4.isChecked() && moneyList.size() > 3) {
			return moneyList.get(3);
		}
		return 50000;
	}


	/**
	 * Hands off to submitWithdraw, which rereads the amount and account fields from the form.
	 */
	public void startWithdraw(int money) {
		submitWithdraw();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Resubmits the withdrawal when a child activity started with the type as its request code
		// returns RESULT_OK.
		if (requestCode == withdrawType && resultCode == Activity.RESULT_OK) {
			submitWithdraw();
		}
	}

	/**
	 * Shows the loading overlay, which handleWithdrawOrder or the task's onError hides, then
	 * routes by type and method. Type 20001 with method 0 or 4 goes to the money tasks and 20003
	 * with 0 to the Alipay deposit task; every other pair, including 20003 with 4, goes to the
	 * WeChat deposit task.
	 */
	public void submitWithdraw() {
		loadingView.setVisibility(View.VISIBLE);
		if (withdrawType == 20001 && withdrawMethod == 0) {
			submitAlipayWithdraw();
		} else if (withdrawType == 20001 && withdrawMethod == 4) {
			submitWeixinWithdraw();
		} else if (withdrawType == 20003 && withdrawMethod == 0) {
			submitAlipayDepositWithdraw();
		}else {
			submitWeixinDepositWithdraw();
		}
	}


	/**
	 * Sends the name, account and phone with the amount in cents. The amount comes from the
	 * checked option when fixed choices exist and from withdrawAmount otherwise; success and
	 * failure both hide the overlay.
	 */
	public void submitAlipayWithdraw() {
		WithdrawMoneyAlipayAuthTask withdrawTask = new WithdrawMoneyAlipayAuthTask(this) {
			@Override
			protected void showLoading(boolean hasData) {

			}

			@Override
			public void onDataReceived(Object data) {
				handleOrder((RPWithdrawOrder) data);
			}

			@Override
			protected void onError(ErrorResult error) {
				showMessage("提现失败：" + error.getMessage());
				loadingView.setVisibility(View.GONE);
			}

			public void handleOrder(RPWithdrawOrder result) {
				handleWithdrawOrder(0, result);
			}
		};
		MartianWithdrawMoneyAlipayParams params = (MartianWithdrawMoneyAlipayParams) withdrawTask.getParams();
		params.setRealname(alipayNameEdit.getText().toString());
		params.setAccount(alipayAccountEdit.getText().toString());
		if (hasMoneyOptions()) {
			params.setMoney(getSelectedMoney());
		} else {
			params.setMoney(withdrawAmount);
		}
		params.setPhone(phoneEdit.getText().toString());
		withdrawTask.executeParallel();
	}

	/**
	 * Same request shape as submitAlipayWithdraw but through the deposit task, reporting to
	 * handleWithdrawOrder with method 0.
	 */
	public void submitAlipayDepositWithdraw() {
		DepositWithdrawMoneyAlipayAuthTask withdrawTask = new DepositWithdrawMoneyAlipayAuthTask(this) {
			@Override
			protected void showLoading(boolean hasData) {

			}

			@Override
			public void onDataReceived(Object data) {
				handleOrder((RPWithdrawOrder) data);
			}

			@Override
			protected void onError(ErrorResult error) {
				showMessage("提现失败：" + error.getMessage());
				loadingView.setVisibility(View.GONE);
			}

			public void handleOrder(RPWithdrawOrder result) {
				handleWithdrawOrder(0, result);
			}
		};
		MartianDepositWithdrawMoneyAlipayParams params = (MartianDepositWithdrawMoneyAlipayParams) withdrawTask.getParams();
		params.setRealname(alipayNameEdit.getText().toString());
		params.setAccount(alipayAccountEdit.getText().toString());

		if (hasMoneyOptions()) {
			params.setMoney(getSelectedMoney());
		} else {
			params.setMoney(withdrawAmount);
		}
		params.setPhone(phoneEdit.getText().toString());
		withdrawTask.executeParallel();
	}

	/**
	 * Sends only the name and the amount in cents; no account or phone is part of this request.
	 */
	public void submitWeixinWithdraw() {
		WithdrawMoneyWeixinAuthTask weixinTask = new WithdrawMoneyWeixinAuthTask(this) {

			@Override
			protected void showLoading(boolean hasData) {

			}

			@Override
			public void onDataReceived(Object data) {
				handleOrder((RPWithdrawOrder) data);
			}

			@Override
			protected void onError(ErrorResult error) {
				loadingView.setVisibility(View.GONE);
				// Error code 2004 starts the WeChat binding flow instead of showing the generic
				// failure; the withdrawal itself is not retried afterwards.
				if (error.getCode() == 2004) {
					showMessage("请先绑定微信");
					bindWeixin();
				} else {
					showMessage("提现失败：" + error.getMessage());
				}
			}

			public void handleOrder(RPWithdrawOrder result) {
				handleWithdrawOrder(4, result);
			}
		};
		MartianWithdrawMoneyWeixinParams params = (MartianWithdrawMoneyWeixinParams) weixinTask.getParams();
		params.setRealname(alipayNameEdit.getText().toString());
		if (hasMoneyOptions()) {
			params.setMoney(getSelectedMoney());
		} else {
			params.setMoney(withdrawAmount);
		}
		weixinTask.executeParallel();
	}


	/**
	 * Deposit counterpart of submitWeixinWithdraw, with the same 2004 handling and reporting
	 * method 4.
	 */
	public void submitWeixinDepositWithdraw() {
		WithdrawDepositWeixinAuthTask weixinTask = new WithdrawDepositWeixinAuthTask(this) {

			@Override
			protected void showLoading(boolean hasData) {

			}

			@Override
			public void onDataReceived(Object data) {
				handleOrder((RPWithdrawOrder) data);
			}

			@Override
			protected void onError(ErrorResult error) {
				loadingView.setVisibility(View.GONE);
				if (error.getCode() == 2004) {
					showMessage("请先绑定微信");
					bindWeixin();
				} else {
					showMessage("提现失败：" + error.getMessage());
				}
			}

			public void handleOrder(RPWithdrawOrder result) {
				handleWithdrawOrder(4, result);
			}
		};
		MartianWithdrawDepositWeixinParams params = (MartianWithdrawDepositWeixinParams) weixinTask.getParams();
		params.setRealname(alipayNameEdit.getText().toString());
		if (hasMoneyOptions()) {
			params.setMoney(getSelectedMoney());
		} else {
			params.setMoney(withdrawAmount);
		}
		weixinTask.executeParallel();
	}


	/**
	 * Hides the overlay, then treats only a non-null order with status 2 as success. On success
	 * the method is stored so the next launch preselects it, RESULT_OK is set for the caller and
	 * the order list opens. Any other order shows its own message when present, or a generic
	 * failure.
	 */
	public void handleWithdrawOrder(int method, RPWithdrawOrder order) {
		loadingView.setVisibility(View.GONE);
		if (order != null && order.getWostatus() == 2) {
			MartianConfigSingleton.getInstance().setWithdrawMethod(method);
			showMessage("提现申请成功");
			setResult(RESULT_OK);
			openOrderList(true);
		} else {
			if (order != null && !StringUtils.isEmpty(order.getWomsg())) {
				showMessage(order.getWomsg());
			} else {
				showMessage("提现失败！");
			}
		}
	}


	/**
	 * Gets an authorisation code from the WeChat login and exchanges it through
	 * WXBindLoginRequest. Each outcome (success, server error, cancel, login error) only shows a
	 * message, so the withdrawal has to be confirmed again after binding.
	 */
	public void bindWeixin(){
		WeixinApi.getInstance().login(new WeixinApi.WeixinLoginCallback() {
			@Override
			public void onCode(String codeParam) {
				WXBindLoginRequest bindRequest = new WXBindLoginRequest() {
					@Override
					protected void showLoading(boolean state) {

					}

					@Override
					public void onDataReceived(MartianRPUser data) {
						handleBindSuccess(data);
					}

					public void handleBindSuccess(MartianRPUser user) {
						showMessage("绑定微信成功");
					}

					@Override
					public void onResultError(ErrorResult error) {
						showMessage("绑定失败" + error.getMessage());
					}
				};
				MartianWXBindLoginParams params = bindRequest.getParams();
				params.setWx_code(codeParam);
				bindRequest.executeParallel();
			}

			@Override
			public void onCancel() {
				showMessage("绑定取消");
			}

			@Override
			public void onError(String errorMessage) {
				showMessage("绑定失败" + errorMessage);
			}

		});

	}
}
