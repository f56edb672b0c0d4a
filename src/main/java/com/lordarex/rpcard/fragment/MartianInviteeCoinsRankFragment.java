/*
 * Shows a ranking of invitees by coins in a paged list, with one MartianGetInviteeCoinsRankTask
 * request per page. Here startWork owns the busy flag: it returns at once while isLoading is set,
 * sets the flag before calling asyncWithdrawOrders, and onRefreshCompleted clears it after a
 * result or an error. The first page creates the adapter and later pages are appended to it;
 * pageIndex advances and the footer text follows isAll. onStart resets paging, the adapter and the
 * busy flag before starting again.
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
import com.lordarex.rpcard.adapter.MartianInviteeCoinsRankAdapter;
import com.lordarex.rpcard.response.RCInviteeList;
import com.lordarex.rpcard.task.auth.MartianGetInviteeCoinsRankTask;

public class MartianInviteeCoinsRankFragment extends EmptyViewPageListFragment{

    private MartianInviteeCoinsRankAdapter mAdapter;

    private int pageIndex = 0;

    /**
     * Set by a null or empty page, or by one with fewer than 10 entries.
     */
    private boolean isAll = false;

    /**
     * Set in startWork and cleared in onRefreshCompleted, so every path that ends the refresh
     * releases it.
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
        // No busy check here, since startWork ignores the tap while isLoading is set.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        pageIndex = 0;
        // Dropping the adapter makes the next page replace the list instead of appending. isAll is
        // reset as well, and so is a load left pending by a login prompt.
        isAll = false;
        isLoading = false;
        mAdapter = null;
        startWork();
    }

    @Override
    public void startWork() {
        // A tap while a request is pending does nothing, not even reset the footer text.
        if (isLoading) {
            return;
        }
        tv_footer_text.setText("努力加载中...");
        if (isAll) {
            onRefreshCompleted();
            return;
        }
        // Marked before the task starts; it stays set until onRefreshCompleted runs.
        isLoading = true;
        asyncWithdrawOrders();
        super.startWork();
    }

    public void asyncWithdrawOrders() {
        MartianGetInviteeCoinsRankTask mTask = new MartianGetInviteeCoinsRankTask(getMartianActivity()) {
            // An error ends the refresh through onRefreshCompleted, which also clears isLoading;
            // pageIndex stays, so the next tap retries the same page.
            @Override
            protected void onErrorResult(ErrorResult errorResult) {
                showToast("" + errorResult);
                onRefreshCompleted();
            }

            @Override
            public void onDataReceived(RCInviteeList rcInviteeList) {
                // Returning here skips onRefreshCompleted, so isLoading stays set until the next
                // onStart clears it.
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (rcInviteeList == null || rcInviteeList.getRcInviteeList().size() == 0) {
                    isAll = true;
                    onRefreshCompleted();
                    return;
                }
                // A short page is still shown but ends paging: 4 entries on page 1 follow page 0's
                // 10 and mark the end.
                if (rcInviteeList.getRcInviteeList().size() < 10) {
                    isAll = true;
                }

                // The first page becomes the adapter's backing list; later pages are appended to
                // it and appear after notifyDataSetChanged.
                if (mAdapter == null) {
                    mAdapter = new MartianInviteeCoinsRankAdapter(getContext(), rcInviteeList.getRcInviteeList());
                    getListView().setAdapter(mAdapter);
                } else {
                    mAdapter.addAll(rcInviteeList.getRcInviteeList());
                }

                mAdapter.notifyDataSetChanged();
                pageIndex++;
                onRefreshCompleted();
            }

            // Loading changes are ignored here, so only the result and error callbacks end the
            // refresh and release isLoading.
            @Override
            protected void showLoading(boolean loading) {
            }
        };
        mTask.getParams().setPage(pageIndex);
        mTask.executeParallel();
    }

    @Override
    protected void onRefreshCompleted() {
        super.onRefreshCompleted();
        isLoading = false;
        if (!isAll) {
            tv_footer_text.setText("点击加载更多");
        } else {
            tv_footer_text.setText("已全部加载");
        }
        // The footer text is hidden only at the end of paging with nothing listed.
        if (isAll && (mAdapter == null || mAdapter.getCount() == 0)) {
            tv_footer_text.setVisibility(View.GONE);
        } else {
            tv_footer_text.setVisibility(View.VISIBLE);
        }
    }
}
