/*
 * Pages through the user's deposit history in a list, loading one page per footer tap through
 * MartianGetHistoryDepositTask. onStart resets pageIndex, isAll and the adapter and calls
 * startWork. startWork only refreshes the footer once isAll is set, and otherwise calls
 * asyncLoadBooks. Each received page is appended to a MartianDepositIncomeListAdapter, created
 * empty on the first page, and pageIndex moves forward. onRefreshCompleted sets the footer text
 * from isAll after every result, error or loading change.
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
import com.lordarex.rpcard.adapter.MartianDepositIncomeListAdapter;
import com.lordarex.rpcard.response.HistoryDepositList;
import com.lordarex.rpcard.task.auth.MartianGetHistoryDepositTask;

public class MartianHistoryDepositListFragment extends EmptyViewPageListFragment{

    private MartianDepositIncomeListAdapter mAdapter;

    private int pageIndex = 0;

    /**
     * Becomes true on a null, empty or short (under 10 items) page and is cleared only by onStart.
     */
    private boolean isAll = false;

    /**
     * Keeps the footer listener from requesting the same page twice; set just before the task runs
     * and cleared in the result callbacks.
     */
    private boolean isLoading = false;

    private TextView tv_footer_text;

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
                if (isLoading) {
                    return;
                }
                startWork();
            }
        });
        tv_footer_text = (TextView)footer.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footer);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets paging so the next result makes a fresh adapter. isAll is cleared too.
        pageIndex = 0;
        isAll = false;
        mAdapter = null;
        startWork();
    }

    @Override
    public void startWork() {
        // A tap after the end makes no request: the in-progress text is set and at once replaced
        // by onRefreshCompleted.
        tv_footer_text.setText("努力加载中...");
        if (isAll) {
            onRefreshCompleted();
            return;
        }
        asyncLoadBooks();
        super.startWork();
    }

    public void asyncLoadBooks() {
        MartianGetHistoryDepositTask mTask = new MartianGetHistoryDepositTask(getMartianActivity()) {
            @Override
            public void onDataReceived(HistoryDepositList historyDepositList) {
                isLoading = false;
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null or empty page ends paging and leaves pageIndex unchanged.
                if(historyDepositList == null || historyDepositList.getHistoryDepositList().size() == 0) {
                    isAll = true;
                    onRefreshCompleted();
                    return;
                }
                // With 10 items per full page, 13 deposits give page 0 with 10 and page 1 with 3,
                // which are shown and also mark the end.
                if(historyDepositList.getHistoryDepositList().size() < 10) {
                    isAll = true;
                }

                // This adapter starts empty and is filled through addAll, so the first page takes
                // the same path as later ones before it is attached to the list.
                if(mAdapter == null){
                    mAdapter = new MartianDepositIncomeListAdapter(getContext());
                    mAdapter.addAll(historyDepositList.getHistoryDepositList());
                    getListView().setAdapter(mAdapter);
                }else{
                    mAdapter.addAll(historyDepositList.getHistoryDepositList());
                }
                mAdapter.notifyDataSetChanged();
                pageIndex++;
                onRefreshCompleted();
            }

            // Clears isLoading and shows the error as a toast; pageIndex does not advance, so the
            // next tap asks for the same page again.
            protected void onErrorResult(ErrorResult errorResult) {
                isLoading = false;
                showToast("" + errorResult);
                onRefreshCompleted();
            }

            // Loading changes reported by the task only end the refresh indicator.
            @Override
            protected void showLoading(boolean loading) {
               onRefreshCompleted();
            }
        };
        isLoading = true;
        mTask.getParams().setPage(pageIndex);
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
        // Only the adapter's absence is checked here: once any page has arrived, the end-of-list
        // text stays visible.
        if (isAll && mAdapter == null) {
            tv_footer_text.setVisibility(View.GONE);
        } else {
            tv_footer_text.setVisibility(View.VISIBLE);
        }
    }
}
