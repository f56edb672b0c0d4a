/*
 * Shows an invitee coins rank list loaded through InviteeCoinsRankTask. onStart clears the paging
 * state and calls refresh, which runs loadPage unless endReached is set. The loading flag is
 * raised before each send and lowered on reply or error, and the footer calls refresh only while
 * the flag is down. Any reply, empty or not, sets endReached, so after that refresh only calls
 * hideLoading. hideLoading then shows the all-loaded text, or hides the footer when nothing was
 * listed.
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
import com.lordarex.rpcard.adapter.InviteeCoinsAdapter;
import com.lordarex.rpcard.auth.task.InviteeCoinsRankTask;
import com.lordarex.rpcard.request.auth.MartianGetInviteeCoinsRankParams;
import com.lordarex.rpcard.response.RCInviteeList;

public class InviteeCoinsRankFragment extends LoadingEmptyListFragment {

    /**
     * Built from the first non-empty reply; hideLoading treats a null adapter and one with zero
     * rows alike.
     */
    private InviteeCoinsAdapter adapter;
    private TextView footerText;
    private int page = 0;
    private boolean endReached = false;
    /**
     * True from just before a task is sent until its reply or error comes back.
     */
    private boolean loading = false;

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
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while a request is out is ignored, so repeated taps cannot stack requests.
                if (!loading) {
                    refresh();
                }
            }
        });

        footerText = (TextView) footer.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footer);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start resets page, adapter and endReached, so the list is loaded again.
        page = 0;
        // Clearing the field only makes the next non-empty reply install a fresh adapter; the list
        // view keeps the old one until then.
        adapter = null;
        endReached = false;
        refresh();
    }

    @Override
    public void refresh() {
        // Set before the endReached check; hideLoading overwrites it at once when nothing is sent.
        footerText.setText("努力加载中...");
        if (endReached) {
            hideLoading();
            return;
        }
        loadPage();
        super.refresh();
    }

    public void loadPage() {
        InviteeCoinsRankTask task = new InviteeCoinsRankTask(getMartianActivity()) {
            @Override
            public void onDataReceived(Object object) {
                // Cleared before the reply is handled, so it is down even when
                // handleInviteeResults returns early.
                loading = false;
                handleInviteeResults((RCInviteeList) object);
            }

            @Override
            protected void onError(ErrorResult result) {
                loading = false;
                // The toast shows the error result's string form; page and endReached stay as they
                // were.
                showToast("" + result);
                hideLoading();
            }

            public void handleInviteeResults(RCInviteeList result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // A null or empty reply also ends loading, so the footer will not send another
                // request.
                if (result == null || result.getRcInviteeList().size() == 0) {
                    endReached = true;
                    hideLoading();
                    return;
                }

                // The whole invitee list comes in a single page
                endReached = true;

                if (adapter == null) {
                    adapter = new InviteeCoinsAdapter(getContext(), result.getRcInviteeList());
                    getListView().setAdapter(adapter);
                } else {
                    adapter.addInvitees(result.getRcInviteeList());
                }
                adapter.notifyDataSetChanged();

                // page still advances, though endReached already stops further requests.
                page++;
                hideLoading();
            }

            @Override
            protected void showLoading(boolean shown) {

            }
        };
        ((MartianGetInviteeCoinsRankParams) task.getParams()).setPage(page);
        // Raised before the task runs, so the footer is blocked from this point.
        loading = true;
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
        // A null adapter and one with zero rows both count as nothing listed and hide the footer.
        if (endReached && (adapter == null || adapter.getCount() == 0)) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }
}
