/*
 * Shows a paged list of withdrawal orders filtered by a type passed in the fragment arguments.
 * Every onStart resets paging and reloads from page 0. refresh requests the current page unless
 * the end was reached. The reply callback builds or extends the adapter, advances page and calls
 * hideLoading, which updates the footer. Tapping the footer loads the next page.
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
import com.lordarex.rpcard.adapter.WithdrawOrderAdapter;
import com.lordarex.rpcard.api.WithdrawOrderListRequest;
import com.lordarex.rpcard.request.MartianGetAllWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

public class WithdrawOrderFragment extends LoadingEmptyListFragment {

  private WithdrawOrderAdapter adapter;

  private int page = 0;
  private boolean noMore = false;
  private TextView footerText;
  private int withdrawType = 0;

  /**
   * The type is stored under "WITHDRAW_TYPE" and read in onCreateView; without arguments
   * withdrawType stays 0.
   */
  public static WithdrawOrderFragment newInstance(int type) {
    WithdrawOrderFragment pageFragment = new WithdrawOrderFragment();
    Bundle arguments = new Bundle();
    arguments.putInt("WITHDRAW_TYPE", type);
    pageFragment.setArguments(arguments);
    return pageFragment;
  }

  @Override
  public MartianActivity getMartianActivity() {
    return (MartianActivity) getActivity();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    listView.setSelector(R.drawable.selectable_background_yellow);

    View footer = inflater.inflate(R.layout.martian_list_footer_view, null);
    footer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refresh();
      }
    });
    Bundle bundle = getArguments();
    if (bundle != null) {
      withdrawType = bundle.getInt("WITHDRAW_TYPE");
    }
    footerText = (TextView) footer.findViewById(R.id.tv_footer_text);
    listView.addFooterView(footer);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Resetting here makes each return to the fragment reload from the first page, and the first
    // reply then creates a new adapter.
    page = 0;
    noMore = false;
    adapter = null;
    refresh();
  }

  @Override
  public void refresh() {
    footerText.setText("努力加载中...");
    // Once the end is reached, no request is sent; hideLoading just replaces the loading text with
    // the all-loaded text.
    if (noMore) {
      hideLoading();
      return;
    }
    loadOrders();
    super.refresh();
  }

  public void loadOrders() {
    final int requestedPage = page;
    WithdrawOrderListRequest taskListRequest = new WithdrawOrderListRequest() {
      @Override
      public void onDataReceived(RPWithdrawOrderList result) {
        // A reply for a page that has already come in, after a second tap, is dropped.
        if (requestedPage != page) {
          hideLoading();
          return;
        }
        onOrdersLoaded(result);
      }

      @Override
      protected void showLoading(boolean running) {
        hideLoading();
      }

      public void onOrdersLoaded(RPWithdrawOrderList result) {
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }

        // A null or empty reply ends paging without advancing page.
        if (result == null || result.getWithdrawOrders().size() == 0) {
          noMore = true;
          hideLoading();
          return;
        }

        // a page shorter than 10 entries is the last one
        if (result.getWithdrawOrders().size() < 10) {
          noMore = true;
        }

        if (adapter == null) {
          adapter = new WithdrawOrderAdapter(getContext(), result.getWithdrawOrders(), withdrawType);
          getListView().setAdapter(adapter);
        } else {
          adapter.addOrders(result.getWithdrawOrders());
        }
        adapter.notifyDataSetChanged();
        page++;
        hideLoading();
      }

      @Override
      public void onResultError(ErrorResult error) {
        // The error is shown as a toast; page is unchanged, so a footer tap retries the same page.
        showToast("" + error);
        hideLoading();
      }

    };
    // Each request carries the current page, the header flag and the withdrawType read from the
    // arguments.
    taskListRequest.getParams().setPage(page);
    taskListRequest.getParams()
        .setWithHeader(true);
    taskListRequest.getParams()
        .setType(withdrawType);
    taskListRequest.executeParallel();
  }

  @Override
  protected void hideLoading() {
    super.hideLoading();
    if (!noMore) {
      footerText.setText("点击加载更多");
    } else {
      footerText.setText("已全部加载");
    }

    // The footer is hidden when paging has ended with no rows shown, for example when the first
    // page came back empty.
    if (noMore && (adapter == null || adapter.getCount() == 0)) {
      footerText.setVisibility(View.GONE);
    } else {
      footerText.setVisibility(View.VISIBLE);
    }
  }

}
