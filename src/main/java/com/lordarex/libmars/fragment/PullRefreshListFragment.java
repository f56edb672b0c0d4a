/*
 * Adds pull-to-refresh to a list fragment once its view exists. onViewCreated wraps the root in a
 * new PullToRefreshBakLayout and hands the list and its empty view, together with any pull and
 * refresh listeners set beforehand, to the chain built from the activity. Callers start the
 * refreshing state with startRefresh or refreshWithListener and end it with finishRefresh.
 * finishRefresh also reports a start or an end to an optional RefreshCallback.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarex.libmars.R;
import com.lordarex.libmars.widget.PtrPullToRefresh.PullToRefreshBakLayout;

/**
 * 带有下拉刷新功能的List视图Fragment。
 */
public class PullRefreshListFragment extends MartianListFragment {

  /**
   * Null until onViewCreated runs; startRefresh, refreshWithListener and finishRefresh check for
   * this, but the header colour methods do not.
   */
  private PullToRefreshBakLayout refreshLayout;

  private uk.co.senab.actionbarpulltorefresh.library.a.b_2 pullListener = null;
  private RefreshCallback loadCallback = null;
  private uk.co.senab.actionbarpulltorefresh.library.g_2 refreshListener = null;

  /**
   * Its methods are called only from finishRefresh, which picks one of them by its flag.
   */
  public interface RefreshCallback {
    
    public void onRefreshStarted(View view);
    public void onRefreshEnded(View view);

  }

  /**
   * 绑定下拉刷新的回调事件。
   */
  public void setRefreshListener(uk.co.senab.actionbarpulltorefresh.library.g_2 refreshListener) {
    this.refreshListener = refreshListener;
   }

  public void setPullListener(uk.co.senab.actionbarpulltorefresh.library.a.b_2 pullListener) {
    this.pullListener = pullListener;
  }

  public void setLoadCallback(RefreshCallback loadCallback) {
    this.loadCallback = loadCallback;
  }

  public void startRefresh() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(true);
    }
  }

  /**
   * Sets the refreshing state, then also calls the pull listener with the fragment root, so code
   * tied to a pull runs as well. The listener is still called even if the layout is null.
   */
  public void refreshWithListener() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(true);
    }
    if (pullListener == null) {
      return;
    }
    pullListener.a(getView());
  }

  /**
   * b() is called on the layout whatever isStart is. The flag only chooses onRefreshStarted or
   * onRefreshEnded on the callback.
   */
  public void finishRefresh(boolean isStart) {
    if (refreshLayout != null) {
      refreshLayout.b();
    }
    if (loadCallback != null) {
      if (isStart) {
        loadCallback.onRefreshStarted(getView());
      } else {
        loadCallback.onRefreshEnded(getView());
      }
    }
  }

  public void scrollToTop() {
    View view = getView();

    if (view != null) {
      // Posting queues the selection on the view's UI thread so it runs after the current work;
      // with no view yet, nothing happens.
      view.post(new Runnable() {
        @Override
        public void run() {
          getListView().setSelection(0);
        }
      });
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Assumes the list fragment's root view is a ViewGroup; any other view makes this cast throw.
    ViewGroup contentView = (ViewGroup) view;

    refreshLayout = new PullToRefreshBakLayout(contentView.getContext());

    uk.co.senab.actionbarpulltorefresh.library.a_2.a_3 refreshAttecher =
        uk.co.senab.actionbarpulltorefresh.library.a_2.a(getActivity())
        .a(contentView)

        .a(new View[]{getListView(), getListView().getEmptyView()});

    if (pullListener != null) {
      refreshAttecher.a(pullListener);
    }
    if (refreshListener != null) {
      refreshAttecher.a(refreshListener);
    }
    // The layout is passed last, after both listeners and the target views.
    refreshAttecher.a(refreshLayout);
  }

  /**
   * 设置顶部刷新的颜色。
   */
  public void setHeaderColor(int color) {
    uk.co.senab.actionbarpulltorefresh.library.c_2 header =
        (uk.co.senab.actionbarpulltorefresh.library.c_2) refreshLayout.getHeaderTransformer();
    header.a(color);
  }
  public void setHeaderColorRes(int id) {
    int color = getResources().getColor(id);
    setHeaderColor(color);
    uk.co.senab.actionbarpulltorefresh.library.c_2 header =
        (uk.co.senab.actionbarpulltorefresh.library.c_2) refreshLayout.getHeaderTransformer();
    header.a(getResources().getColor(id));
  }

  public void setHeaderTextColorRes(int id) {
    uk.co.senab.actionbarpulltorefresh.library.c_2 header =
        (uk.co.senab.actionbarpulltorefresh.library.c_2) refreshLayout.getHeaderTransformer();

    // A header without a ptr_text view is left unchanged.
    View headerView = header.h();
    TextView textView =
        (TextView) headerView.findViewById(R.id.ptr_text);
    if (textView != null)
      textView.setTextColor(getResources().getColor(id));
  }

}
