/*
 * Shows the user's withdrawal orders in a paged list whose tappable footer loads the next page.
 * onStart resets paging and calls startWork, which either just refreshes the footer once
 * everything is loaded or starts a MartianGetAllWithdrawOrdersTask for pageIndex. The task
 * callback creates the adapter on the first page and appends on later ones, advances pageIndex and
 * ends the refresh, while onRefreshCompleted sets the footer text from isAll. pageIndex, isAll,
 * isLoading and mAdapter are shared by the lifecycle methods, the footer listener and the task
 * callbacks.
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
import com.lordarex.rpcard.adapter.MartianWithdrawOrderListAdapter;
import com.lordarex.rpcard.response.RPWithdrawOrderList;
import com.lordarex.rpcard.task.MartianGetAllWithdrawOrdersTask;

public class MartianAllWithdrawOrderListFragment extends EmptyViewPageListFragment{

    /**
     * Null until the first non-empty page arrives; onRefreshCompleted reads it to decide whether
     * the footer text stays visible.
     */
    private MartianWithdrawOrderListAdapter mAdapter;

    /**
     * Zero-based page to request next; it advances only after a non-empty page has been shown.
     */
    private int pageIndex = 0;

    /**
     * Set once a page comes back empty or with fewer than 10 orders; after that, startWork stops
     * issuing requests.
     */
    private boolean isAll = false;

    private TextView tv_footer_text;

    /**
     * True while a page request is in flight, so footer taps do not request the same page again.
     */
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
        // The footer row is added to the list so it scrolls in after the last order; tapping it
        // asks for the next page.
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
        // Restarting clears paging and isAll so the first page builds a new adapter.
        pageIndex = 0;
        isAll = false;
        mAdapter = null;
        startWork();
    }

    @Override
    public void startWork() {
        // The in-progress text goes up first; when isAll is already set, onRefreshCompleted
        // replaces it at once, so a tap after the end makes no request.
        tv_footer_text.setText("努力加载中...");
        if (isAll) {
            onRefreshCompleted();
            return;
        }
        asyncWithdrawOrders();
        super.startWork();
    }

    public void asyncWithdrawOrders() {
        MartianGetAllWithdrawOrdersTask mTask = new MartianGetAllWithdrawOrdersTask() {
            @Override
            public void onDataReceived(RPWithdrawOrderList rpWithdrawOrderList) {
                isLoading = false;
                // isLoading is cleared before this check, so a detached fragment does not stay
                // locked out of later footer taps.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null or empty page marks the end without touching the adapter or pageIndex;
                // with 20 orders in total, pages 0 and 1 fill the list and page 2 comes back
                // empty.
                if (rpWithdrawOrderList == null || rpWithdrawOrderList.getWithdrawOrders().size() == 0) {
                    isAll = true;
                    onRefreshCompleted();
                    return;
                }
                // A full page holds 10 orders, so a shorter page is the last one: with 25 orders,
                // page 2 returns 5, which are still shown before the end is marked.
                if (rpWithdrawOrderList.getWithdrawOrders().size() < 10) {
                    isAll = true;
                }

                // onStart set mAdapter to null, so the first page after a restart installs a new
                // adapter instead of appending to the old rows.
                if (mAdapter == null) {
                    mAdapter = new MartianWithdrawOrderListAdapter(getContext(), rpWithdrawOrderList.getWithdrawOrders());
                    getListView().setAdapter(mAdapter);
                } else {
                    mAdapter.addAll(rpWithdrawOrderList.getWithdrawOrders());
                }

                mAdapter.notifyDataSetChanged();
                pageIndex++;
                onRefreshCompleted();
            }

            @Override
            public void onResultError(ErrorResult errorResult) {
                isLoading = false;
                showToast("" + errorResult);
                onRefreshCompleted();
            }

            // Any loading change reported by the task only ends the refresh state; it leaves
            // isLoading as it is.
            @Override
            protected void showLoading(boolean loading) {
                onRefreshCompleted();
            }
        };
        mTask.getParams().setPage(pageIndex);
        mTask.getParams().setWithHeader(true);
        // Set after the page parameter is filled and just before the task starts.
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
        // The footer text disappears only when the end is reached with no orders shown; once at
        // least one order is listed, it stays visible with the end-of-list text.
        if (isAll && (mAdapter == null || mAdapter.getCount() == 0)) {
            tv_footer_text.setVisibility(View.GONE);
        } else {
            tv_footer_text.setVisibility(View.VISIBLE);
        }
    }
}
