/*
 * Pages through the user's money income history with a tap-to-load footer, using
 * MartianGetHistoryMoneyTask and a MartianMoneyIncomeListAdapter. onStart puts paging back at page
 * 0 and calls startWork, which has asyncLoadBooks fetch the current page unless isAll says the end
 * was reached. The result callback appends the page, creating the adapter on the first one,
 * increments pageIndex and calls onRefreshCompleted, which switches the footer between the
 * load-more and end-of-list texts. isLoading is set when a request starts and cleared in the
 * callbacks, and the footer listener skips startWork while it is set.
 */
package com.lordarex.rpcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.EmptyViewPageListFragment;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.MartianMoneyIncomeListAdapter;
import com.lordarex.rpcard.response.HistoryMoneyList;
import com.lordarex.rpcard.task.auth.MartianGetHistoryMoneyTask;

public class MartianHistoryMoneyListFragment extends EmptyViewPageListFragment{

    /**
     * Null between onStart and the first non-empty page; whether it exists decides the footer
     * visibility.
     */
    private MartianMoneyIncomeListAdapter mAdapter;

    /**
     * Next zero-based page to fetch, incremented after each page that is shown.
     */
    private int pageIndex = 0;

    private boolean isAll = false;

    private TextView tv_footer_text;

    private boolean isLoading = false;

    @Override
    public MartianActivity getMartianActivity() {
        return (MartianActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = ((ListView)v.findViewById(android.R.id.list));
        listView.setSelector(R.drawable.selectable_background_yellow);

        View footer = inflater.inflate(R.layout.martian_list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    startWork();
                }
            }
        });
        tv_footer_text = (TextView)footer.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footer);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paging restarts from page 0 with a new adapter. isAll is reset.
        pageIndex = 0;
        mAdapter = null;
        isAll = false;
        startWork();
    }

    @Override
    public void startWork() {
        // The in-progress text is set even when isAll is true, because onRefreshCompleted then
        // overwrites it with the end-of-list text.
        tv_footer_text.setText("努力加载中...");
        if (isAll) {
            onRefreshCompleted();
            return;
        }
        asyncLoadBooks();
        super.startWork();
    }

    public void asyncLoadBooks() {
        MartianGetHistoryMoneyTask mTask = new MartianGetHistoryMoneyTask(getMartianActivity()) {
            @Override
            public void onDataReceived(HistoryMoneyList historyMoneyList) {
                isLoading = false;
                // isLoading was already cleared above, so returning early here still lets later
                // taps request pages.
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (historyMoneyList == null || historyMoneyList.getHistoryMoneyList().size() == 0) {
                    isAll = true;
                    onRefreshCompleted();
                    return;
                }
                // Fewer than 10 items means there is no further page: 7 items on page 0 are shown
                // and paging stops there.
                if (historyMoneyList.getHistoryMoneyList().size() < 10) {
                    isAll = true;
                }

                // The adapter starts empty; the first page goes through addAll just like later
                // ones, and setAdapter attaches it to the list.
                if (mAdapter == null) {
                    mAdapter = new MartianMoneyIncomeListAdapter(getContext());
                    mAdapter.addAll(historyMoneyList.getHistoryMoneyList());
                    getListView().setAdapter(mAdapter);
                } else {
                    mAdapter.addAll(historyMoneyList.getHistoryMoneyList());
                }
                mAdapter.notifyDataSetChanged();
                pageIndex++;
                onRefreshCompleted();
            }

            // An error clears isLoading and reports through a toast without moving pageIndex, so a
            // retry fetches the same page.
            protected void onErrorResult(ErrorResult errorResult) {
                isLoading = false;
                showToast("" + errorResult);
                onRefreshCompleted();
            }

            @Override
            protected void showLoading(boolean loading) {
                onRefreshCompleted();
            }
        };
        // The page number goes into the request parameters first; isLoading is set just before the
        // task starts.
        mTask.getParams().setPage(pageIndex);
        isLoading = true;
        mTask.executeParallel();
    }

    @Override
    protected void onRefreshCompleted() {
        super.onRefreshCompleted();
        if (!isAll) {
            tv_footer_text.setText("点击加载更多");
        } else {
            tv_footer_text.setText("已全部加载");
        }
        // The footer text is hidden only when the end was reached before any adapter was created,
        // that is, when the history is empty.
        if (isAll && mAdapter == null) {
            tv_footer_text.setVisibility(View.GONE);
        } else {
            tv_footer_text.setVisibility(View.VISIBLE);
        }
    }
}
