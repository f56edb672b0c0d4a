/*
 * Shows the logged-in account's coin balance, the coins-to-money exchange rate and a paged list of
 * coin income. onCreate binds the views, finishes at once when no one is logged in, and starts the
 * account and exchange-rate requests; each of these calls refreshHeader to fill in whatever data
 * has arrived. onStart requests the first history page. Each page is requested with pageIndex and
 * appended to HistoryCoinsAdapter, and paging stops when fewer than 10 items come back; a tap on
 * the list footer loads the next page, and updateFooter shows the paging state.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.adapter.HistoryCoinsAdapter;
import com.lordarex.rpcard.auth.task.ExchangeRecordTask;
import com.lordarex.rpcard.auth.task.HistoryCoinsTask;
import com.lordarex.rpcard.helper.RpCardUtils;
import com.lordarex.rpcard.request.auth.MartianGetHistoryCoinsParams;
import com.lordarex.rpcard.response.HistoryCoinsList;
import com.lordarex.rpcard.response.MartianExchangeRecord;
import com.elrolor.libsupport.StringUtils;

public class MartianCoinsIncomeActivity extends MartianBackableActivity {

    private TextView coinsText, exchangeText;
    private LinearLayout loadingLayout;
    private TextView footerText, tipsText;
    private MartianRPAccount rpAccount = null;
    /**
     * Page number sent with the next history request. It starts at 0 and rises only after a
     * non-empty page arrives, so a failed or empty request leaves it unchanged.
     */
    private int pageIndex = 0;
    /**
     * Set when a page is empty or has fewer than 10 items; footer taps are ignored after that.
     */
    private boolean allLoaded = false;
    /**
     * Stays null until the first history response, and onStart uses that to decide whether to
     * request page 0.
     */
    private HistoryCoinsAdapter incomeAdapter;
    private MartianExchangeRecord exchangeRecord;
    private ListView incomeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_coins_income);
        setBackable(true);
        initToolbar();
        coinsText = (TextView) findViewById(R.id.martian_current_money);
        exchangeText = (TextView) findViewById(R.id.martian_coins_exchange);
        incomeListView = (ListView) findViewById(R.id.martian_income_listview);

        View footerLayout = getLayoutInflater().inflate(R.layout.martian_list_footer_view,
                null);
        // Tapping the footer shows the loading hint and requests the next page, unless every page
        // has been loaded.
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allLoaded) {
                    return;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                loadNextPage();
            }
        });

        footerText = (TextView) footerLayout
                .findViewById(R.id.tv_footer_text);
        incomeListView.addFooterView(footerLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.bs_loading_list_hint);
        tipsText = (TextView) findViewById(R.id.coins_tips);
        // Without a login the activity finishes before rpAccount is read or any request starts.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showToast("未获取到登录信息");
            finish();
            return;
        }
        // The cached account is kept so that refreshHeader still has a balance when the fetch in
        // loadAccount fails and the exchange-record callback runs.
        rpAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRPAccount();
        loadAccount();
        fetchExchangeRecord();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page 0 is requested here only while no page has been received.
        if (incomeAdapter == null) {
            loadNextPage();
        }
    }

    public void loadAccount() {
        RpCardUtils.fetchRpAccount(this,
                new RpCardUtils.AccountCallback() {
                    @Override
                    public void onAccountLoaded(MartianRPAccount account) {
                        rpAccount = account;
                        refreshHeader();
                    }

                    // A failed fetch is ignored, which leaves rpAccount at its cached value.
                    @Override
                    public void onError(ErrorResult error) {
                    }
                });
    }

    public void loadNextPage() {
        fetchHistoryCoins();
        // The footer shows the loading text once the request has started, and updateFooter
        // replaces it when the response or error arrives.
        footerText.setText("努力加载中...");
    }

    private void refreshHeader() {
        // Fills in only the parts whose data has arrived, so it can run after either request, in
        // any order. For example, a record whose getCoins() is 10000 shows "10000金币=", then
        // MoneyFormat.format of getMoney(), then "元".
        if (rpAccount != null) {
            coinsText.setText(rpAccount.getCoins() + "");
        }
        if (exchangeRecord != null) {
            exchangeText.setText(exchangeRecord.getCoins() + "金币=" + MoneyFormat.format(exchangeRecord.getMoney()) + "元");
            // Tips replace tipsText only when they are non-empty; otherwise it keeps its current
            // text.
            if (!StringUtils.isEmpty(exchangeRecord.getTips())) {
                tipsText.setText(exchangeRecord.getTips());
            }
        }
    }

    private void fetchExchangeRecord() {
        new ExchangeRecordTask(this) {
            @Override
            public void onDataReceived(Object result) {
                MartianExchangeRecord record = ((MartianExchangeRecord) result);
                showExchangeRecord(record);
            }

            @Override
            protected void showLoading(boolean flag) {

            }

            public void showExchangeRecord(MartianExchangeRecord record) {
                // A null record is dropped without touching the header.
                if (record == null) {
                    return;
                }
                exchangeRecord = record;
                refreshHeader();
            }

            @Override
            protected void onError(ErrorResult error) {
                // The header is refreshed even on error, so the account balance still appears.
                refreshHeader();
            }
        }.executeParallel();
    }

    public void fetchHistoryCoins() {
        HistoryCoinsTask task = new HistoryCoinsTask(this) {
            @Override
            public void onDataReceived(Object result) {
                HistoryCoinsList response = (HistoryCoinsList)result;
                showHistoryCoins(response);
            }

            @Override
            protected void onError(ErrorResult error) {
                // The error is shown as a toast and the footer is reset. allLoaded and pageIndex
                // stay unchanged, so a tap on the footer retries the same page.
                loadingLayout.setVisibility(View.GONE);
                showToast("" + error);
                updateFooter();
            }

            @Override
            protected void showLoading(boolean flag) {

            }

            public void showHistoryCoins(HistoryCoinsList response) {
                loadingLayout.setVisibility(View.GONE);
                // Empty or null response: an empty adapter is installed if none exists yet so the
                // list still shows, and paging stops.
                if (response == null
                        || response.getHistoryCoinsList().size() == 0) {
                    if (incomeAdapter == null) {
                        incomeAdapter = new HistoryCoinsAdapter(MartianCoinsIncomeActivity.this);
                        incomeListView.setAdapter(incomeAdapter);
                    }
                    allLoaded = true;
                    updateFooter();
                    return;
                }
                // A short page marks the end, yet it is still appended. For example, 7 items set
                // allLoaded, and pageIndex still moves from 0 to 1.
                if (response.getHistoryCoinsList().size() < 10) {
                    allLoaded = true;
                }

                // The first page creates the adapter and attaches it to the list; later pages are
                // appended to it.
                if (incomeAdapter == null) {
                    incomeAdapter = new HistoryCoinsAdapter(MartianCoinsIncomeActivity.this);
                    incomeAdapter.addData(response.getHistoryCoinsList());
                    incomeListView.setAdapter(incomeAdapter);
                } else {
                    incomeAdapter.addData(response.getHistoryCoinsList());
                }
                incomeAdapter.notifyDataSetChanged();
                pageIndex++;
                updateFooter();
            }
        };

        // The page is set on the task's params before execution, using the current value of
        // pageIndex.
        MartianGetHistoryCoinsParams params = (MartianGetHistoryCoinsParams) task.getParams();
        params.setPage(pageIndex);
        task.executeParallel();
    }

    private void updateFooter() {
        if (allLoaded) {
            // At 50 or more rows, the end message also says that only the last three days of
            // income are kept.
            if (incomeAdapter !=null && incomeAdapter.getCount() >= 50) {
                footerText.setText("已全部加载，系统只保留最近三天收入明细");
            } else {
                footerText.setText("已全部加载");
            }
        } else {
            footerText.setText("点击加载更多");
        }
        // With fewer than 10 rows the footer text is hidden, as after a single short page of 7
        // rows; while there is no adapter yet, it stays visible.
        if (incomeAdapter != null && incomeAdapter.getCount() < 10) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the martian_help_link string resource in WebViewActivity.
     */
    public void onMoneyRulesClick(View v) {
        WebViewActivity.start(this, getString(R.string.martian_help_link),
                false);
    }

}
