/*
 * Shows the logged-in account's balance, yesterday's income and a paged income history, switching
 * between a coins tab and a money tab. onCreate picks the tab from saved state or the intent,
 * binds views and the footer "load more" view, and leaves at once if no one is logged in.
 * Otherwise it requests the exchange record, and onStart loads the first page of the active tab if
 * that tab has no adapter yet. Both tabs share one list view, one footer text and one isAll flag.
 * Coins pages are keyed by the last item's creation time and money pages by a page counter, and
 * switching tabs resets the chosen tab's cursor and adapter before fetching.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.adapter.HistoryCoinsAdapter;
import com.lordarex.rpcard.adapter.MartianMoneyIncomeListAdapter;
import com.lordarex.rpcard.response.HistoryCoins;
import com.lordarex.rpcard.response.HistoryCoinsList;
import com.lordarex.rpcard.response.HistoryMoneyList;
import com.lordarex.rpcard.response.MartianExchangeRecord;
import com.lordarex.rpcard.task.auth.MartianGetExchangeRecordTask;
import com.lordarex.rpcard.task.auth.MartianGetHistoryCoinsTask;
import com.lordarex.rpcard.task.auth.MartianGetHistoryMoneyTask;
import com.lordarex.rpcard.ui.MartianListView;

public class MartianIncomeActivity extends MartianBackableActivity {
	
	private ScrollView martian_income_scrollview;
	private TextView martian_current_money;
	private TextView martian_yesterday_income;
	private TextView martian_coins_exchange;
	private TextView martian_yesterday_income_desc;
	private ImageView martian_income_icon;
	private TextView martian_income_coins;
	private TextView martian_income_money;
	
	private View martian_income_coins_line;
	private View martian_income_money_line;
	
	/**
	 * Builds the extras bundle that chooses the starting tab; its key must match the one read in
	 * onCreate and written in onSaveInstanceState.
	 */
	public static Bundle buildIncomeInput(boolean is_coins_list) {
		Bundle outState = new Bundle();
		outState.putBoolean("INTENT_ISCOINSLIST", is_coins_list);
		return outState;
	}

	private MartianRPAccount rpAccount = null;
	private MartianExchangeRecord exchangeRecord = null;//昨日收入及兑换信息
	
	private MartianListView martian_income_listview;
	private HistoryCoinsAdapter mCoinsAdapter;
	private MartianMoneyIncomeListAdapter mMoneyAdapter;
	
	private TextView tv_footer_text;//提示信息
	
	private LinearLayout bs_loading_list_hint;
	
	/**
	 * Sent as the page parameter on every money request and incremented only after a non-empty
	 * money page arrives.
	 */
	private int pageIndex = 0;//用于零钱明细的分页
	/**
	 * Holds the createdOn value of the last coins item shown; 0 means no cursor is sent, so the
	 * request returns the first page.
	 */
	private long lastCreatOn = 0;//用于金币明细的分页
	/**
	 * Becomes true when a page brings fewer than 10 items or none; it is shared by both tabs and
	 * blocks footer clicks until a tab switch resets it.
	 */
	private boolean isAll = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the current tab across recreation, so it wins over the tab the intent first asked
		// for.
		outState.putBoolean("INTENT_ISCOINSLIST", is_coins_list);
		super.onSaveInstanceState(outState);
	}

	private boolean is_coins_list = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.martian_activity_income);
		setBackable(true);
		enableSwipeToBack();
		
		// Saved state takes priority over the extra; with neither present the default true opens
		// the coins tab.
		if (savedInstanceState != null) {
			is_coins_list = savedInstanceState.getBoolean("INTENT_ISCOINSLIST");
		} else {
			is_coins_list = getBooleanExtra("INTENT_ISCOINSLIST", true);
		}
		
		martian_income_scrollview = (ScrollView)findViewById(R.id.martian_income_scrollview);
		martian_current_money = (TextView)findViewById(R.id.martian_current_money);
		martian_yesterday_income = (TextView)findViewById(R.id.martian_yesterday_income);
		martian_coins_exchange = (TextView)findViewById(R.id.martian_coins_exchange);
		martian_yesterday_income_desc = (TextView)findViewById(R.id.martian_yesterday_income_desc);
		martian_income_icon = (ImageView)findViewById(R.id.martian_income_icon);
		martian_income_coins = (TextView)findViewById(R.id.martian_income_coins);
		martian_income_money = (TextView)findViewById(R.id.martian_income_money);
		
		martian_income_coins_line = findViewById(R.id.martian_income_coins_line);
		martian_income_money_line = findViewById(R.id.martian_income_money_line);
		
		martian_income_listview = (MartianListView)findViewById(R.id.martian_income_listview);
		
		View footerView = getLayoutInflater().inflate(R.layout.martian_list_footer_view, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Footer taps fetch the next page of the current tab only while more data may
				// exist.
				if (!isAll) {
					bs_loading_list_hint.setVisibility(View.VISIBLE);
					startWork();
				}
			}
		});
		tv_footer_text = (TextView) footerView.findViewById(R.id.tv_footer_text);
		
		martian_income_listview.addFooterView(footerView);
		
		bs_loading_list_hint = (LinearLayout)findViewById(R.id.bs_loading_list_hint);
		
		// Runs after the views are bound; when it fails, the early return skips loading the
		// account and the exchange record.
		if(!MartianConfigSingleton.getInstance().isLoggedIn()){
    		showMsg("未获取到登录信息");
    		finish();
    		return;
    	}
		
		rpAccount = MartianConfigSingleton.getInstance().getRpAccount();
		getExchangeRecord();
		// Styles the tabs right away; the yesterday-income value is filled in once the exchange
		// record arrives and activity_initial calls this again.
		updateTabStatus();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loads only when the active tab has no adapter, so coming back from the background does
		// not append the same page again; && binds tighter than ||.
		if (is_coins_list && mCoinsAdapter == null ||
				!is_coins_list && mMoneyAdapter == null) {
			startWork();
		}
	}
	
	public void startWork() {
		if (is_coins_list) {
			getHistoryCoins();
		} else {
			getHistoryMoney();
		}
		// Set after the request starts; the task's callbacks replace it through
		// onRefreshCompleted.
		tv_footer_text.setText("努力加载中...");
	}
	
	private void updateTabStatus() {
		if (is_coins_list) {
			martian_income_coins.setTextColor(ContextCompat.getColor(this, R.color.material_orange_600));
			martian_income_money.setTextColor(ContextCompat.getColor(this, R.color.ali_feedback_black));
			
			martian_income_coins_line.setVisibility(View.VISIBLE);
			martian_income_money_line.setVisibility(View.GONE);
			
			martian_yesterday_income_desc.setText("昨日金币收入");
			martian_income_icon.setImageResource(R.drawable.martian_icon_person_gold);

			if (exchangeRecord != null) {
				// The concatenation turns the value into text before it is passed to setText.
				martian_yesterday_income.setText(""+exchangeRecord.getCoins());
			}
		} else {
			martian_income_coins.setTextColor(ContextCompat.getColor(this, R.color.ali_feedback_black));
			martian_income_money.setTextColor(ContextCompat.getColor(this, R.color.material_green_600));
			
			martian_income_coins_line.setVisibility(View.GONE);
			martian_income_money_line.setVisibility(View.VISIBLE);
			
			martian_yesterday_income_desc.setText("昨日零钱收入");
			martian_income_icon.setImageResource(R.drawable.martian_icon_person_balance);
			
			if (exchangeRecord != null) {
				martian_yesterday_income.setText(MoneyFormat.getMoneyString(exchangeRecord.getMoney()));
			}
		}
	}
	
	private void activity_initial() {
		if (rpAccount != null) {
			martian_current_money.setText(MoneyFormat.getMoneyString(rpAccount.getMoney()));
		}
		
		if (exchangeRecord != null) {
			updateTabStatus();
			// Shows the exchange record's coin amount and its money amount side by side.
			martian_coins_exchange.setText(exchangeRecord.getCoins() + "金币=" + MoneyFormat.getMoneyString(exchangeRecord.getMoney())+"元");
		}
		
	}
	
	private void getExchangeRecord() {
		MartianGetExchangeRecordTask martianGetExchangeRecordTask = new MartianGetExchangeRecordTask(this) {

			@Override
			protected void showLoading(boolean isLoading) {
			}

			@Override
			public void onDataReceived(MartianExchangeRecord result) {
				if (result != null) {
					exchangeRecord = result;
					// A null result leaves the screen as it is, while an error still calls
					// activity_initial so the account balance appears.
					activity_initial();
				}
			}
			
			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				activity_initial();
			}
			
		};
		martianGetExchangeRecordTask.executeParallel();
	}
	
	/**
	 * 切换到金币收入列表
	 * @param view
	 */
	public void OnCoinsClick(View view) {
		// Ignored when the coins tab is already active, so repeated taps neither reset nor reload
		// the list.
		if (!is_coins_list) {
			is_coins_list = true;
			updateTabStatus();
			initialCoinsList();
		}
	}
	
	/**
	 * 切换到零钱收入列表
	 * @param view
	 */
	public void OnMoneyClick(View view) {
		if (is_coins_list) {
			is_coins_list = false;
			updateTabStatus();
			initialMoneyList();
		}
	}
	
	/**
	 * Clearing the cursor, adapter and flag makes the next fetch start at the first page and
	 * install a new adapter in the shared list view.
	 */
	public void initialCoinsList() {
		lastCreatOn = 0;
		mCoinsAdapter = null;
		isAll = false;
		getHistoryCoins();
	}
	
	public void initialMoneyList() {
		pageIndex = 0;
		mMoneyAdapter = null;
		isAll = false;
		getHistoryMoney();
	}
	
	/**
	 * 查询金币收入
	 */
	public void getHistoryCoins() {
		MartianGetHistoryCoinsTask martianGetHistoryCoinsTask = new MartianGetHistoryCoinsTask(this) {
			
			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				bs_loading_list_hint.setVisibility(View.GONE);
				showMsg(""+errorResult);
				onRefreshCompleted();
			}
			
			@Override
			public void onDataReceived(HistoryCoinsList result) {
				bs_loading_list_hint.setVisibility(View.GONE);
				// For example, a page of 10 items keeps isAll false and more can be loaded, while
				// a page of 7 sets it true and the footer reports everything loaded.
				if (result != null && result.getHistoryCoinsList().size() != 0) {
					if (result.getHistoryCoinsList().size() < 10) {
						isAll = true;
					}
					if (mCoinsAdapter == null) {
						mCoinsAdapter = new HistoryCoinsAdapter(MartianIncomeActivity.this);
						mCoinsAdapter.addData(result.getHistoryCoinsList());
						martian_income_listview.setAdapter(mCoinsAdapter);
						// Only the first page of a newly set adapter can trigger the scroll; later
						// pages are appended without moving the view.
						if (result.getHistoryCoinsList().size() > 3) {//数量不够一个屏幕显示时，不需要滚动
							scrollToTop();
						}
					} else {
						mCoinsAdapter.addData(result.getHistoryCoinsList());
					}
					mCoinsAdapter.notifyDataSetChanged();
					
					// The last item's creation time becomes the cursor sent with the next coins
					// request.
					lastCreatOn = result.getHistoryCoinsList().get(result.getHistoryCoinsList().size() - 1).getCreatedOn();
					onRefreshCompleted();
				} else {//数量为空时,刷新界面
					// An empty first page installs an empty adapter, which clears whatever the other
					// tab left in the list.
					if (mCoinsAdapter == null) {
						mCoinsAdapter = new HistoryCoinsAdapter(MartianIncomeActivity.this);
						martian_income_listview.setAdapter(mCoinsAdapter);
					}
					isAll = true;
					onRefreshCompleted();
				}
			}
			
			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		
		// A cursor of 0 means the first page, so no lastCreatedOn parameter is set.
		if (lastCreatOn > 0) {
			martianGetHistoryCoinsTask.getParams().setLastCreatedOn(lastCreatOn);
		}
		
		martianGetHistoryCoinsTask.executeParallel();
	}
	
	private void onRefreshCompleted() {
		if(isAll){
			tv_footer_text.setText("已全部加载");
		}else{
			tv_footer_text.setText("点击加载更多");
		}
	}
	
	/**
	 * 查询零钱收入
	 */
	public void getHistoryMoney() {
		MartianGetHistoryMoneyTask martianGetHistoryMoneyTask = new MartianGetHistoryMoneyTask(this) {
			
			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				bs_loading_list_hint.setVisibility(View.GONE);
				showMsg(""+errorResult);
				onRefreshCompleted();
			}
			
			@Override
			public void onDataReceived(HistoryMoneyList result) {
				bs_loading_list_hint.setVisibility(View.GONE);
				if (result != null && result.getHistoryMoneyList().size() != 0) {
					// Uses the same 10-item threshold as the coins list to decide that no pages
					// remain.
					if (result.getHistoryMoneyList().size() < 10) {
						isAll = true;
					}
					if (mMoneyAdapter == null) {
						mMoneyAdapter = new MartianMoneyIncomeListAdapter(MartianIncomeActivity.this);
						mMoneyAdapter.addAll(result.getHistoryMoneyList());
						martian_income_listview.setAdapter(mMoneyAdapter);
						
						if (result.getHistoryMoneyList().size() > 3) {//数量不够一个屏幕显示时，不需要滚动
							scrollToTop();
						}
					} else {
						mMoneyAdapter.addAll(result.getHistoryMoneyList());
					}
					mMoneyAdapter.notifyDataSetChanged();
					
					// For example, the first call sends page 0, and once it succeeds the next tap
					// sends page 1; an empty or failed page leaves the counter unchanged.
					pageIndex++;
					onRefreshCompleted();
				} else {//数量为空时,刷新界面
					// An empty first page installs an empty adapter, which clears any rows the
					// coins tab left in the shared list.
					if (mMoneyAdapter == null) {
						mMoneyAdapter = new MartianMoneyIncomeListAdapter(MartianIncomeActivity.this);
						martian_income_listview.setAdapter(mMoneyAdapter);
					}
					isAll = true;
					onRefreshCompleted();
				}
			}
			
			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		// The page is read when the task is built, so a tap made before the previous response
		// arrives requests the same page again.
		martianGetHistoryMoneyTask.getParams().setPage(pageIndex);
		martianGetHistoryMoneyTask.executeParallel();
	}
	
	//通过post在视图消息队列中执行滚动到顶部
	public void scrollToTop(){
		// Posting defers the scroll until the list, which has only just received its adapter, has
		// been laid out, so fullScroll works with the final content height.
		martian_income_scrollview.post(new Runnable() {
			@Override
			public void run() {
				martian_income_scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}
}
