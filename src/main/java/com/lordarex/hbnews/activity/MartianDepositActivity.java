/*
 * Shows the logged-in user's deposit balance and a paged list of past deposit records, and opens a
 * withdrawal screen. onCreate wires the views and reads the cached account. loadAccount then
 * refreshes the balance, while onStart requests the first history page. Each page comes from a
 * HistoryDepositTask sent with pageIndex as its page number, and the results are appended to one
 * adapter. pageIndex and noMoreData decide what the list footer says and whether a footer tap
 * loads more. Returning from the withdrawal screen with RESULT_OK fetches the account again.
 */
package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.adapter.MartianDepositIncomeListAdapter;
import com.lordarex.rpcard.auth.task.HistoryDepositTask;
import com.lordarex.rpcard.helper.RpCardUtils;
import com.lordarex.rpcard.request.auth.MartianGetHistoryDepositParams;
import com.lordarex.rpcard.response.HistoryDepositList;
import com.lordarex.rpcard.ui.MartianListView;

public class MartianDepositActivity extends MartianBackableActivity {
    private LinearLayout loadingView;
    private TextView withdrawText;
    private TextView moneyText;
    /**
     * Null until read from the auth manager in onCreate or replaced by loadAccount; while it is
     * null, updateMoneyText draws nothing.
     */
    private MartianRPAccount account = null;
    private MartianListView listView;
    private MartianDepositIncomeListAdapter adapter;
    private TextView footerText;
    /**
     * Page number sent with the next history request; it counts the non-empty pages received, so
     * after two full pages it is 2.
     */
    private int pageIndex = 0;
    /**
     * Set once a page arrives empty or with fewer than 10 records; from then on footer taps are
     * ignored and the footer reads as fully loaded.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_deposit);
        setBackable(true);
        initActionBar();
        moneyText = (TextView) findViewById(R.id.martian_deposit_money);
        withdrawText = (TextView) findViewById(R.id.martian_deposit_withdraw);
        listView = (MartianListView) findViewById(R.id.martian_deposit_listview);
        withdrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 20003 is matched in onActivityResult to refresh the balance after a
                // withdrawal.
                launchForResult(MartianAccountDepositAlipayWithdrawActivity.class, 20003);
            }
        });
        View footerView = getLayoutInflater().inflate(R.layout.martian_list_footer_view, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noMoreData) {
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                loadMore();
            }
        });
        footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footerView);
        // Looked up after the footer listener is attached but before onCreate returns, so it is
        // set by the time a footer tap can run.
        loadingView = (LinearLayout) findViewById(R.id.bs_loading_list_hint);
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showMsg("未获取到登录信息");
            // Calling finish() inside onCreate skips onStart, so a logged-out user gets no history
            // request.
            finish();
            return;
        }
        account = MartianConfigSingleton.getInstance().rpAuthManager.getAccount();
        updateMoneyText();
        loadAccount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first response creates the adapter, even when it is empty, so later restarts such as
        // returning from withdrawal do not reload page 0; if the first request fails, the adapter
        // stays null and the next onStart retries.
        if (adapter == null) {
            loadMore();
        }
    }

    public void loadMore() {
        loadHistory();
        // The request runs asynchronously, so this loading text stays until the response handler
        // calls updateFooterText.
        footerText.setText("努力加载中...");
    }

    private void updateMoneyText() {
        if (account != null) {
            moneyText.setText(MoneyFormat.formatMoney(account.getDeposit()));
        }
    }

    public void loadAccount() {
        RpCardUtils.fetchRpAccount(this, new RpCardUtils.AccountCallback() {
            @Override
            public void onAccountLoaded(MartianRPAccount result) {
                account = result;
                updateMoneyText();
            }

            // A failed fetch leaves the previously shown balance in place.
            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    private void updateFooterText() {
        if (noMoreData) {
            footerText.setText("已全部加载");
        } else {
            footerText.setText("点击加载更多");
        }
    }

    public void loadHistory() {
        HistoryDepositTask historyDepositTask = new HistoryDepositTask(this) {

            @Override
            protected void onError(ErrorResult errorResult) {
                loadingView.setVisibility(View.GONE);
                showMsg(errorResult + "");
                updateFooterText();
            }

            @Override
            public void onDataReceived(Object result) {
                showHistoryDeposit((HistoryDepositList) result);
            }

            public void showHistoryDeposit(HistoryDepositList result) {
                loadingView.setVisibility(View.GONE);
                // An empty or missing page still creates and attaches the adapter so the list and
                // footer show, then marks the end of the data.
                if (result == null || result.getHistoryDepositList().size() == 0) {
                    if (adapter == null) {
                        adapter = new MartianDepositIncomeListAdapter(MartianDepositActivity.this);
                        listView.setAdapter(adapter);
                    }
                    noMoreData = true;
                    updateFooterText();
                    return;
                }
                // A page with fewer than 10 records is the last one
                if (result.getHistoryDepositList().size() < 10) {
                    noMoreData = true;
                }
                // The first non-empty page creates and attaches the adapter; later pages are
                // appended to it.
                if (adapter == null) {
                    adapter = new MartianDepositIncomeListAdapter(MartianDepositActivity.this);
                    adapter.addAll(result.getHistoryDepositList());
                    listView.setAdapter(adapter);
                } else {
                    adapter.addAll(result.getHistoryDepositList());
                }
                adapter.notifyDataSetChanged();
                // Advanced only after records were added, so an error or an empty page does not
                // skip a page number.
                pageIndex++;
                updateFooterText();
            }

            @Override
            protected void showLoading(boolean loading) {
            }
        };

        ((MartianGetHistoryDepositParams) historyDepositTask.getParams()).setPage(pageIndex);
        historyDepositTask.executeParallel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20003 && resultCode == RESULT_OK) {
            loadAccount();
        }
    }
}
