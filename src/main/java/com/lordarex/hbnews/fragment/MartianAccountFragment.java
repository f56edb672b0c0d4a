/*
 * Builds the account tab: a header with avatar and nickname, coin and money totals, and a list of
 * rows that open screens, dialogs or web pages through one shared click handler. onCreateView
 * binds the views. When logged in it fetches the account, otherwise it paints the logged-out
 * state. It also hides the income, question and help rows when the block flag is set and the
 * enable override is off. setStatus is the single place that paints user and account data, and
 * getRpAccount re-enters it from both its success and failure callbacks. A wave animation keeps
 * moving the login view's bottom margin, and a random guide hint is picked each time the fragment
 * starts.
 */
package com.lordarex.hbnews.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.elrolor.libsupport.StringUtil;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAboutActivity;
import com.lordarex.hbnews.activity.MartianAccountDetailActivity;
import com.lordarex.hbnews.activity.MartianCoinsIncomeActivity;
import com.lordarex.hbnews.activity.MartianFriendRuleActivity;
import com.lordarex.hbnews.activity.MartianMoneyIncomeActivity;
import com.lordarex.hbnews.activity.MartianQuestionActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.ui.WaveView;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.rpauth.MartianIUser;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MartianStringBuilderUtil;
import com.lordarex.rpcard.utils.MartianAccountUtils;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;

public class MartianAccountFragment extends MartianFragment implements View.OnClickListener{

	private LinearLayout ac_user_layer;
	private CircleImageView headaccountImageView;
	private TextView ac_nickname;
	private View martian_coins_view;
	private View martian_money_view;
	private View lv_setting_feedback;
	private View martian_lv_setting_market;
	private View martian_lv_invitee;
	private View martian_lv_question;
	private View market_line;
	private View lv_setting_wxgroup;
	private View lv_setting_help;
	/**
	 * Refreshed from rpUserMgr on every logged-in setStatus call; it may be null, and then the
	 * default avatar and placeholder nickname are shown.
	 */
	private MartianIUser miUser;
	private View login_view;
	private WaveView waveView;
	private View martian_account_income;
	private TextView martian_account_coins;
	private TextView martian_account_money;
	private TextView news_guide_hint;
	private ImageView account_wednesday_rule;
	/**
	 * True only while getRpAccount's failure callback is inside setStatus, so that a missing
	 * account does not start another fetch straight away.
	 */
	private boolean accountFetchFailed;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so layout parameters declared on the layout's root element are
		// not applied at this point.
		View view = inflater.inflate(R.layout.martian_fragment_account, null);
		ac_user_layer = (LinearLayout) view.findViewById(R.id.ac_user_layer);

		headaccountImageView = (CircleImageView) view.findViewById(R.id.tv_account_image);
		headaccountImageView.setOnClickListener(this);
		
		ac_nickname = (TextView) view.findViewById(R.id.ac_nickname);
		ac_nickname.setOnClickListener(this);

		martian_coins_view = view.findViewById(R.id.martian_coins_view);
		martian_coins_view.setOnClickListener(this);

		martian_money_view = view.findViewById(R.id.martian_money_view);
		martian_money_view.setOnClickListener(this);

		lv_setting_feedback = view.findViewById(R.id.lv_setting_feedback);
		lv_setting_feedback.setOnClickListener(this);

		martian_lv_setting_market = view.findViewById(R.id.martian_lv_setting_market);
		martian_lv_setting_market.setOnClickListener(this);
		
		martian_lv_question = view.findViewById(R.id.martian_lv_question);
		martian_lv_question.setOnClickListener(this);
		
		martian_lv_invitee = view.findViewById(R.id.martian_lv_invitee);
		martian_lv_invitee.setOnClickListener(this);
		
		account_wednesday_rule = (ImageView) view.findViewById(R.id.account_wednesday_rule);
		account_wednesday_rule.setOnClickListener(this);
		
		market_line = view.findViewById(R.id.market_line);

		lv_setting_wxgroup = view.findViewById(R.id.lv_setting_wxgroup);
		lv_setting_wxgroup.setOnClickListener(this);
		lv_setting_wxgroup.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press switches the global test-mode flag off, so readers such as
				// MartianAdsWebViewFragment.getAdsUrl then pick the non-test endpoint.
				ConfigSingleton.isTestMode = false;
				// Returning false leaves the long press unconsumed, so the row's regular click
				// still fires afterwards and opens the about screen.
				return false;
			}
		});

		lv_setting_help = view.findViewById(R.id.lv_setting_help);
		lv_setting_help.setOnClickListener(this);
		
		login_view = view.findViewById(R.id.login_view);
		

		martian_account_income = view.findViewById(R.id.martian_account_income);
		
		martian_account_coins = (TextView) view.findViewById(R.id.martian_account_coins);
		martian_account_money = (TextView) view.findViewById(R.id.martian_account_money);



		news_guide_hint = (TextView) view.findViewById(R.id.news_guide_hint);
		waveView = (WaveView) view.findViewById(R.id.wave_view);
		
		// When logged in, the fetch callback paints the views through setStatus; when logged out,
		// setStatus paints the logged-out defaults directly.
		if (MartianConfigSingleton.getWXInstance().isLogin()) {
			getRpAccount();
		} else {
			setStatus();
		}
		
		// The three rows are hidden only when the block flag is on and the enable override is off;
		// every other combination leaves them visible.
		if (MartianConfigSingleton.getWXInstance().isXiaoMiBlock()) {
			if (!MartianConfigSingleton.getWXInstance().enableXiaoMi()) {
				martian_account_income.setVisibility(View.GONE);
				martian_lv_question.setVisibility(View.GONE);
				lv_setting_help.setVisibility(View.GONE);
			}
		}
		
		// Must run after the lookups above, because it registers a listener on waveView.
		initView();
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the hint can change each time the fragment becomes visible
		// again.
		setGuideHint();
	}

	public void initView(){
		// A single LayoutParams object is captured and reused by every animation callback, so each
		// frame only rewrites its bottom margin.
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		waveView.setOnWaveAnimationListener(new WaveView.OnWaveAnimationListener() {

			@Override
			public void OnWaveAnimation(float y) {
				// The cast truncates toward zero: a y of 10.7 gives (int)10.7 + 2 = 12 as the
				// bottom margin. Setting the params again makes the login view lay out at the new
				// offset.
				lp.setMargins(0, 0, 0, (int)y + 2);
				login_view.setLayoutParams(lp);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar and nickname behave the same way. A logged-in user gets the detail screen,
		// started for a result with request code 10002; anyone else gets the login dialog.
		case R.id.tv_account_image:
			if (MartianConfigSingleton.getWXInstance().isLogin())
				getMartianActivity().startActivityForResult(MartianAccountDetailActivity.class, 10002);
			else 
				MartianLoginActivityBuilder.buildLoginDialog(getMartianActivity());
			break;
		case R.id.ac_nickname:
			if (MartianConfigSingleton.getWXInstance().isLogin())
				getMartianActivity().startActivityForResult(MartianAccountDetailActivity.class, 10002);
			else 
				MartianLoginActivityBuilder.buildLoginDialog(getMartianActivity());
			break;

		// true selects the coins income screen and false the money income screen; both are guarded
		// by the login check in onIncomeClick.
		case R.id.martian_coins_view:
			onIncomeClick(true);
			break;
			
		case R.id.martian_money_view:
			onIncomeClick(false);
			break;

		case R.id.martian_lv_invitee:
			startActivity(MartianFriendRuleActivity.class);
			break;
			
		case R.id.account_wednesday_rule:
			showWednesdayRulePopupWindow();
			break;
			
		case R.id.lv_setting_help:
			// The help link is chosen by the same block flag that can hide this row in
			// onCreateView.
			if(MartianConfigSingleton.getWXInstance().isXiaoMiBlock()){
				WebViewActivity.startWebViewActivity(getMartianActivity(), 
						getString(R.string.martian_help_link_block), false);
			}else {
				WebViewActivity.startWebViewActivity(getMartianActivity(), 
						getString(R.string.martian_help_link), false);
			}
			break;
			
		case R.id.martian_lv_question:
			getMartianActivity().startActivity(MartianQuestionActivity.class);
			break;

		case R.id.martian_lv_setting_market:
			AppRater.setMarket(new GoogleMarket());
			AppRater.rateNow(getMartianActivity());
			// The app is marked as rated straight after the rating screen is launched, whether or
			// not the user finishes rating.
			MartianConfigSingleton.getWXInstance().setAsRated();
			break;

		case R.id.lv_setting_wxgroup:
			startActivity(MartianAboutActivity.class);
			break;

		case R.id.lv_setting_feedback:
			FeedbackAPI.openFeedbackActivity(getMartianActivity());
			break;
		}
	}
	
	/**
	 * A logged-out user gets a login prompt message and the login dialog instead of an income
	 * screen.
	 */
	private void onIncomeClick(boolean is_coins_list) {
		if (MartianConfigSingleton.getWXInstance().isLogin()) {
			if (is_coins_list)
				getMartianActivity().startActivity(MartianCoinsIncomeActivity.class);
			else 
				getMartianActivity().startActivity(MartianMoneyIncomeActivity.class);
		} else {
			getMartianActivity().showMsg("请先登录");
			MartianLoginActivityBuilder.buildLoginDialog(getMartianActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setStatus() {
		// This method is also reached from the fetch callbacks, so it returns without touching
		// views when the hosting activity is null or finishing.
		if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
			return;
		}
		if (MartianConfigSingleton.getWXInstance().isLogin()) {
			miUser = MartianConfigSingleton.getWXInstance().rpUserMgr
					.getUser();
			if (miUser != null) {
				if (!StringUtil.isNull(miUser.getHeader())) {
					// The same default header drawable is passed for all three image states, so
					// loading and failure both show the default avatar.
					ConfigSingleton.displayImage(miUser.getHeader(),
							headaccountImageView,
							new int[] { R.drawable.default_header, R.drawable.default_header,
									R.drawable.default_header });
				} else
					headaccountImageView.setImageResource(R.drawable.default_header);
				if (!StringUtil.isNull(miUser.getNickname())) {
					ac_nickname.setText(miUser.getNickname());
				} else {
					ac_nickname.setText("我的昵称");
				}

			} else {
				headaccountImageView.setImageResource(R.drawable.default_header);
				ac_nickname.setText("我的昵称");
			}

			MartianRPAccount rpAccount = MartianConfigSingleton.getWXInstance().rpUserMgr
					.getRpAccount();
			if (rpAccount != null) {
				martian_account_coins.setText(""+rpAccount.getCoins());
				// The displayed money is the sum of money and deposit, so a money of 150 and a
				// deposit of 50 are formatted as 200.
				martian_account_money.setText(MartianStringBuilderUtil.getMoneyString(rpAccount.getMoney()+rpAccount.getDeposit()));
				// The rating row appears only from the fourth run on (a run count above 3), and
				// this branch never hides it again.
				if (MartianConfigSingleton.getWXInstance().getRunTimes() > 3) {
					martian_lv_setting_market.setVisibility(View.VISIBLE);
					market_line.setVisibility(View.VISIBLE);
				}
			} else if (!accountFetchFailed) {
				// No cached account: fetch one, and the callback re-enters this method. After a
				// failed fetch it is not fetched again from here.
				getRpAccount();
			}
		} else {
			// In the logged-out state the avatar border is removed and both balances show zero.
			ac_nickname.setText("点击登录");
			headaccountImageView.setImageResource(R.drawable.default_header);
			headaccountImageView.setBorderWidth(0);
			martian_account_coins.setText("0");//金币
			martian_account_money.setText("0");
		}
	}
	
	/**
	 * Both callbacks route back into setStatus, which repaints from rpUserMgr rather than from the
	 * rpAccount argument.
	 */
	private void getRpAccount()  {
		MartianAccountUtils.updateAccount(getMartianActivity(), new MartianAccountUtils.onAccountUpdateListener() {
			
			@Override
			public void onDataReceived(MartianRPAccount rpAccount) {
				setStatus();
			}

			@Override
			public void onErrorResult(ErrorResult errorResult) {
				// The flag is raised only for this one setStatus call, so its null-account branch
				// skips fetching, then lowered so a later setStatus call may try again.
				accountFetchFailed = true;
				setStatus();
				accountFetchFailed = false;
			}
		});
	}
	
	public void setGuideHint() {
		if (news_guide_hint != null)
			news_guide_hint.setText(getGuideString());
	}

	public String getGuideString() {
		if (getRandomBoolean()) {
			return "零门槛实时提现";
		} else {
			return "每天0点金币自动兑零钱";
		}
	}

	public static boolean getRandomBoolean() {
		// Math.random returns a value in [0, 1), so each outcome has about a 50% chance, and
		// either hint is picked with equal odds.
		return Math.random() < 0.5;
	}
	
	public void showWednesdayRulePopupWindow() {
		// Returns early when there is no live activity to inflate into or show the dialog on.
		if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
			return;
		}
		View grab_view = getMartianActivity().getLayoutInflater()
				.inflate(R.layout.martian_popupwindow_friend_rule, null);
		ImageView rules_bg = (ImageView) grab_view.findViewById(R.id.rules_bg);
		rules_bg.setImageResource(R.drawable.bg_wednesday_rule_hint);
		// Kept final so that the image's click listener can dismiss the very dialog shown here;
		// tapping the rules image is the dismiss action wired in this method.
		final DialogFragment fragment = MartianDialogFragment.createBuilder(getMartianActivity())
				.setView(grab_view)
				.show();
		rules_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.dismiss();
			}
		});
	}
}
