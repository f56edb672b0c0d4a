/*
 * Shows the app-wall task list page by page. refresh runs on first start and on footer taps and
 * requests the current page. onTaskListReceived appends the reply to the adapter, advances page
 * and updates the footer through hideLoading. page, allLoaded and adapter are shared by these
 * calls, and page moves only after a reply is accepted, so a failed or stale request leaves the
 * next tap asking for the same page.
 */
package com.lordarex.appwall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.appwall.R;
import com.lordarex.appwall.adapter.AppwallTaskAdapter;
import com.lordarex.appwall.request.auth.MartianGetAppwallListParams;
import com.lordarex.appwall.response.MartianAppwallTaskList;
import com.lordarex.appwall.task.auth.AppwallListRequest;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;

/**
 * 应用墙任务列表页面.
 */

public class AppwallListFragment extends LoadingEmptyListFragment{

  /**
   * Stays null until the first non-empty reply; hideLoading uses this to tell whether any row was
   * ever shown.
   */
  private AppwallTaskAdapter adapter;

  private int page = 0;

  /**
   * Set once a reply is empty or shorter than a full page; after that, loadPage sends no more
   * requests.
   */
  private boolean allLoaded = false;

  private TextView footerText;

  public static AppwallListFragment newInstance() {
    AppwallListFragment instance = new AppwallListFragment();
    return instance;
  }

  @Override
  public MartianActivity getMartianActivity() {
    return (MartianActivity) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    listView.setSelector(R.drawable.selectable_background_yellow);
    View footerView = inflater.inflate(R.layout.martian_appwall_list_footer_view, null);
    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refresh();
      }
    });
    footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
    listView.addFooterView(footerView);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // A null adapter means no data has arrived yet, so only a start before any data triggers the
    // load of page 0.
    if (adapter == null) {
      getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          // Positions at or past the row count belong to the footer view added in onCreateView.
          if (i >= adapter.getCount()) {
            return;
          }
        }
      });
      refresh();
    }
  }

  @Override
  public void refresh() {
    loadPage();
    footerText.setText("努力加载中...");
    super.refresh();
  }

  private void loadPage() {
    if (allLoaded) {
      hideLoading();
      return;
    }
    // A reply for a page that has already come in, after a second tap, is dropped.
    final int requestedPage = page;
    AppwallListRequest request = new AppwallListRequest(getMartianActivity()) {

      @Override
      public void onDataReceived(Object data) {
        if (requestedPage != page) {
          hideLoading();
          return;
        }
        onTaskListReceived((MartianAppwallTaskList) data);
      }

      @Override
      protected void showLoading(boolean userCachedData) {
      }

      @Override
      protected void onError(ErrorResult result) {
        hideLoading();
      }
    };
    ((MartianGetAppwallListParams) request.getParams()).setPage(page);
    request.executeParallel();
  }

  public void onTaskListReceived(MartianAppwallTaskList taskList) {
    //This fragment is not attached to an activity.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    if (taskList == null || taskList.getAppwallTasks() == null || taskList.getAppwallTasks().size() == 0) {
      allLoaded = true;
      hideLoading();
      return;
    }
    // Fewer than 10 items is taken as the last page; for example, a reply of 7 ends loading, while
    // a reply of 10 allows another request.
    if (taskList.getAppwallTasks().size() < 10) {
      allLoaded = true;
    }

    if (adapter == null) {
      // The adapter keeps the reply's own list, and later pages are appended into it.
      adapter = new AppwallTaskAdapter(getContext(), taskList.getAppwallTasks());
      getListView().setAdapter(adapter);
    } else {
      adapter.addTasks(taskList.getAppwallTasks());
    }
    adapter.notifyDataSetChanged();
    page++;
    hideLoading();
  }

  @Override
  protected void hideLoading() {
    super.hideLoading();
    if (!allLoaded) {
      footerText.setText("点击加载更多");
    } else {
      footerText.setText("已全部加载");
    }
    // The footer text is hidden only when loading finished without a single row ever being shown.
    if (allLoaded && adapter == null) {
      footerText.setVisibility(View.GONE);
    } else {
      footerText.setVisibility(View.VISIBLE);
    }
  }
}
