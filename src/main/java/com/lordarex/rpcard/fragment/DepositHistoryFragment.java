/*
 * Shows a paged deposit history list that grows by one page each time the list footer is tapped.
 * onStart resets the paging state and calls refresh, which runs loadPage unless the last page has
 * been reached, and loadPage sends a HistoryDepositTask for the current page number. A reply for
 * that page is appended to the adapter and advances page. A page that is empty or shorter than ten
 * entries sets endReached. hideLoading runs after each reply or error and switches the footer
 * between a load-more prompt and an all-loaded notice.
 */
package com.lordarex.rpcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.MartianDepositIncomeListAdapter;
import com.lordarex.rpcard.auth.task.HistoryDepositTask;
import com.lordarex.rpcard.request.auth.MartianGetHistoryDepositParams;
import com.lordarex.rpcard.response.HistoryDepositList;

public class DepositHistoryFragment extends LoadingEmptyListFragment {

    /**
     * Created from the first non-empty page and reused for later pages; while it is null,
     * hideLoading treats the list as never filled.
     */
    private MartianDepositIncomeListAdapter adapter;
    private TextView footerText;
    /**
     * Index of the next page to request; it starts at 0 and grows only after a page has been
     * handled.
     */
    private int page = 0;
    /**
     * Set once a page comes back empty or short; from then on refresh sends no request.
     */
    private boolean endReached = false;

    @Override
    public MartianActivity getMartianActivity() {
        return (MartianActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setSelector(R.drawable.selectable_background_yellow);
        View footer = inflater.inflate(R.layout.martian_list_footer_view, null);
        // A tap on the footer asks for the next page through refresh.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        footerText = (TextView) footer.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footer);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start resets page, adapter and endReached, so the first page is loaded again and
        // replaces the list.
        page = 0;
        // Clearing the field only makes the next non-empty reply build and install a fresh
        // adapter; the list view keeps the old one until then.
        adapter = null;
        endReached = false;
        refresh();
    }

    @Override
    public void refresh() {
        // The loading text is set before the endReached check, and hideLoading replaces it at once
        // when no request is sent.
        footerText.setText("努力加载中...");
        if (endReached) {
            hideLoading();
            return;
        }
        loadPage();
        super.refresh();
    }

    public void loadPage() {
        // Captured at send time so the reply can be matched against page, which each handled reply
        // increments.
        final int requestedPage = page;
        HistoryDepositTask task = new HistoryDepositTask(getMartianActivity()) {
            @Override
            public void onDataReceived(Object object) {
                // A reply for a page that has already come in, after a second tap, is dropped.
                if (requestedPage != page) {
                    hideLoading();
                    return;
                }
                handleDepositList((HistoryDepositList) object);
            }

            public void handleDepositList(HistoryDepositList result) {
                // A reply that arrives after the host activity is gone is dropped before any view
                // is touched, and hideLoading is not called.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result == null || result.getHistoryDepositList().size() == 0) {
                    endReached = true;
                    hideLoading();
                    return;
                }

                // A page shorter than 10 entries is the last one
                if (result.getHistoryDepositList().size() < 10) {
                    endReached = true;
                }

                if (adapter == null) {
                    adapter = new MartianDepositIncomeListAdapter(getContext());
                    adapter.addAll(result.getHistoryDepositList());
                    getListView().setAdapter(adapter);
                } else {
                    adapter.addAll(result.getHistoryDepositList());
                }
                // Both branches append through addAll, so the adapter can start empty.
                adapter.notifyDataSetChanged();

                // page advances only for a non-empty page, so after an error or an empty reply the
                // next tap asks for the same index again.
                page++;
                hideLoading();
            }

            @Override
            protected void onError(ErrorResult result) {
                // The toast shows the error result's string form, and page stays as it was.
                showToast("" + result);
                hideLoading();
            }

            @Override
            protected void showLoading(boolean shown) {
                // Whatever value shown has, only hideLoading runs, and that also resets the footer
                // text.
                hideLoading();
            }
        };
        ((MartianGetHistoryDepositParams) task.getParams()).setPage(page);
        // The page number was read just before sending, so it equals requestedPage.
        task.executeParallel();
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        if (!endReached) {
            footerText.setText("点击加载更多");
        } else {
            footerText.setText("已全部加载");
        }
        // The footer is hidden only when the end was reached with no adapter, for example when
        // page 0 comes back empty.
        if (endReached && adapter == null) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }
}
