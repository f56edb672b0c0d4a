/*
 * Wraps the content view a subclass builds in a PullToRefreshBakLayout and attaches
 * pull-to-refresh to the best scrollable view it can find. onCreateView first gets the content
 * from createContentView. It then chooses a scroll target and a matching transformer: the content
 * itself if it is a list, web or scroll view, otherwise the first nested AbsListView, then the
 * first nested ScrollView, and finally the content as a fallback. Only a listener set before
 * onCreateView is passed on. The header colour methods and completeRefresh read refreshLayout, so
 * they need onCreateView to have run.
 */
package com.lordarex.libmars.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordarex.libmars.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.widget.PtrPullToRefresh.PullToRefreshBakLayout;
import com.lordarex.libmars.widget.ScrollViewRefreshGuard;

/**
 * 带有下拉刷新功能的Fragment。
 */
public abstract class PullRefreshFragment extends Fragment implements
    uk.co.senab.actionbarpulltorefresh.library.a.b_2 {

  // 需要绑定生命周期的Activity
  protected MartianActivity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The host must be a MartianActivity; any other Context makes this cast throw
    // ClassCastException.
    this.activity = (MartianActivity) context;
  }

  /**
   * 下拉刷新视图。
   */
  private PullToRefreshBakLayout refreshLayout = null;

  /**
   * Read only inside onCreateView, so a listener set after the view exists is never passed on.
   */
  private uk.co.senab.actionbarpulltorefresh.library.g_2 refreshListener = null;

  /**
   * 绑定下拉刷新监听器。
   */
  public void setRefreshListener(uk.co.senab.actionbarpulltorefresh.library.g_2 refreshListener) {
    this.refreshListener = refreshListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The subclass view is built first because its runtime type decides the scroll target and
    // transformer below.
    View view = createContentView(inflater, container, savedInstanceState);
    refreshLayout = new PullToRefreshBakLayout(inflater.getContext());

    // Built from the hosting activity and this fragment; the listener, views, transformer and
    // layout are passed to it in turn.
    uk.co.senab.actionbarpulltorefresh.library.a_2.a_3 refreshAttacher =
        uk.co.senab.actionbarpulltorefresh.library.a_2.a(getActivity()).a(this);

    if (refreshListener != null) {
      refreshAttacher.a(refreshListener);
    }

    View scrollableView = view;
    uk.co.senab.actionbarpulltorefresh.library.c.c_2 transformer =
        null;
    // When the content itself is a list, web or scroll view, scrollableView stays the content view
    // and no search is done.
    if (view instanceof AbsListView) {
      transformer = new uk.co.senab.actionbarpulltorefresh.library.c.a_2();
    } else if (view instanceof WebView) {
      transformer = new uk.co.senab.actionbarpulltorefresh.library.c.d_2();
    } else if (view instanceof ScrollView) {
      transformer = new uk.co.senab.actionbarpulltorefresh.library.c.b_2();
    } else {

      // Else we need to traverse down and find possible views in this
      // ViewGroup
      View tmpScrollableView = findAbsListView(view);
      // Lists are searched before scroll views. For example, a LinearLayout holding a ScrollView
      // that contains a ListView resolves to the ListView with the list transformer.
      if (tmpScrollableView == null) {
        tmpScrollableView = findScrollView(view);

        if (tmpScrollableView == null) {
          // With nothing scrollable inside, the content view itself becomes the target, using the
          // same transformer type as a direct ScrollView.
          transformer = new uk.co.senab.actionbarpulltorefresh.library.c.b_2();
          tmpScrollableView = view;
        } else {
          // A ScrollView found by searching is wrapped in ScrollViewRefreshGuard, unlike the
          // direct ScrollView case above.
          transformer = new ScrollViewRefreshGuard((ScrollView) tmpScrollableView);
        }

      } else {
        transformer = new uk.co.senab.actionbarpulltorefresh.library.c.a_2();
      }

      scrollableView = tmpScrollableView;
    }

    // The whole content view is added, not just the scroll target, so the subclass layout stays
    // intact around a nested scroller.
    refreshLayout.addView(view);
    // The transformer is registered under the class of scrollableView, which may be a nested
    // child.
    refreshAttacher.a(new View[]{scrollableView})
        .a(scrollableView.getClass(), transformer);

    refreshAttacher.a(refreshLayout);

    // The wrapper is returned, so getView() on this fragment yields the refresh layout rather than
    // the subclass content.
    return refreshLayout;
  }

  /**
   * Depth-first, pre-order search in child order, and the first match wins. Non-ViewGroup leaves
   * return null; because ScrollView is a ViewGroup, it still passes the first check.
   */
  private ScrollView findScrollView(View view) {
    if (!(view instanceof ViewGroup))
      return null;

    if (view instanceof ScrollView) {
      return (ScrollView) view;
    }

    ViewGroup group = (ViewGroup) view;
    int count = group.getChildCount();
    for (int i = 0; i < count; i++) {
      ScrollView result = findScrollView(group.getChildAt(i));
      if (result != null)
        return result;
    }

    return null;
  }

  /**
   * Same depth-first search as findScrollView, looking for an AbsListView; the first list in child
   * order wins.
   */
  private AbsListView findAbsListView(View view) {
    if (!(view instanceof ViewGroup))
      return null;

    if (view instanceof AbsListView) {
      return (AbsListView) view;
    }

    ViewGroup group = (ViewGroup) view;
    int count = group.getChildCount();
    for (int i = 0; i < count; i++) {
      AbsListView result = findAbsListView(group.getChildAt(i));
      if (result != null)
        return result;
    }

    return null;
  }

  public void completeRefresh() {
    // Only calls b() when a() returns true; this throws if called before onCreateView has assigned
    // refreshLayout.
    if (refreshLayout.a())
      refreshLayout.b();
  }

  /**
   * 生成页面布局。
   */
  public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState);

  /**
   * 设置顶部刷新的颜色。
   */
  public void setHeaderColor(int color) {
    // The header transformer must be a c_2; any other type makes this cast throw
    // ClassCastException.
    uk.co.senab.actionbarpulltorefresh.library.c_2 header =
        (uk.co.senab.actionbarpulltorefresh.library.c_2) refreshLayout.getHeaderTransformer();
    header.a(color);
  }

  public void setHeaderColorRes(int id) {
    setHeaderColor(getResources().getColor(id));
  }

  public void setHeaderTextColorRes(int id) {
    uk.co.senab.actionbarpulltorefresh.library.c_2 header =
        (uk.co.senab.actionbarpulltorefresh.library.c_2) refreshLayout.getHeaderTransformer();

    // Looks up ptr_text inside the header view. If the header has no such view, the colour is
    // skipped silently.
    View headerView = header.h();
    TextView textView =
        (TextView) headerView.findViewById(R.id.ptr_text);
    if (textView != null)
      textView.setTextColor(getResources().getColor(id));
  }

}
