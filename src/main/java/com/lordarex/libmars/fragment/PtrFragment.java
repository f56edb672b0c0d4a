/*
 * Wraps the view returned by the subclass's createView in a PullToRefreshLayout and registers
 * itself as the refresh listener. It also picks which view is pullable and which delegate checks
 * its scroll position. Options are read inside onCreateView, so setPtrOptions must come first. The
 * completion and colour methods use the layout, so they need onCreateView to have run.
 */
package com.lordarex.libmars.fragment;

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
import com.lordarex.libmars.widget.InnerScrollYDelegate;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ScrollYDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.WebViewDelegate;

public abstract class PtrFragment extends Fragment implements
		OnRefreshListener {
	/**
	 * Null until onCreateView runs; setRefreshComplete and the colour setters dereference it.
	 */
	private PullToRefreshLayout mPullToRefreshLayout = null;	
	
	private Options ptrOptions = null;
	
	public void setPtrOptions(Options options) {
		ptrOptions = options;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = createView(inflater, container, savedInstanceState);
		// Now create the PullToRefreshLayout
		mPullToRefreshLayout = new PullToRefreshLayout(inflater.getContext());

		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.SetupWizard setupWizard = ActionBarPullToRefresh.from(getActivity())
				.listener(this);
		if (ptrOptions != null) {
			setupWizard.options(ptrOptions);
		}
		
		View pullableView = view;
		ViewDelegate viewDelegate;
		// When the root itself is a list, web view or scroll view, it gets the matching delegate;
		// otherwise its descendants are searched.
		if (view instanceof AbsListView) {
			viewDelegate = new AbsListViewDelegate();
		} else if (view instanceof WebView) {
			viewDelegate = new WebViewDelegate();
		} else if (view instanceof ScrollView) {
			viewDelegate = new ScrollYDelegate();
		} else {
			// The whole tree is searched for a list before any scroll view, so a list nested
			// inside a scroll view is chosen.
			AbsListView listView = findAbsListView(view);
			if (listView != null) {
				pullableView = listView;
				viewDelegate = new AbsListViewDelegate();
			} else {
				ScrollView scrollView = findScrollView(view);
				if (scrollView != null) {
					pullableView = scrollView;
					// InnerScrollYDelegate is handed the nested scroll view, because the delegate
					// is registered for the root's class.
					viewDelegate = new InnerScrollYDelegate(scrollView);
				} else {
					// Used as the fallback when neither a list nor a scroll view is found.
					viewDelegate = new ScrollYDelegate();
				}
			}
		}
		mPullToRefreshLayout.addView(view);
		setupWizard.theseChildrenArePullable(new View[] { pullableView })
				.useViewDelegate(view.getClass(), viewDelegate);
		setupWizard.setup(mPullToRefreshLayout);

		return mPullToRefreshLayout;
	}
	
	/**
	 * Depth-first search in child order that returns the first match; a view that is not a
	 * ViewGroup gives null.
	 */
	private ScrollView findScrollView(View v) {
		if (v instanceof ViewGroup) {
			if (v instanceof ScrollView) {
				return (ScrollView) v;
			} else {
				ViewGroup vp = (ViewGroup) v;
				int count = vp.getChildCount();
				for (int i = 0; i < count; i++) {
					ScrollView sv = findScrollView(vp.getChildAt(i));
					if (sv != null) {
						return sv;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same depth-first search as findScrollView, but for AbsListView.
	 */
	private AbsListView findAbsListView(View v) {
		if (v instanceof ViewGroup) {
			if (v instanceof AbsListView) {
				return (AbsListView) v;
			} else {
				ViewGroup vp = (ViewGroup) v;
				int count = vp.getChildCount();
				for (int i = 0; i < count; i++) {
					AbsListView alv = findAbsListView(vp.getChildAt(i));
					if (alv != null) {
						return alv;
					}
				}
			}
		}
		return null;
	}

	public void setRefreshComplete() {
		// Completion is sent only while a refresh is in progress.
		if (mPullToRefreshLayout.isRefreshing()) {
			mPullToRefreshLayout.setRefreshComplete();
		}
	}

	public void setProgressBarColor(int color) {
		mPullToRefreshLayout
				.getHeaderTransformer().setProgressBarColor(color);
	}

	public void setProgressBarColorId(int colorId) {
		setProgressBarColor(getResources().getColor(colorId));
	}

	public void setRefreshTextColorId(int colorId) {
		DefaultHeaderTransformer header = mPullToRefreshLayout
				.getHeaderTransformer();
		// The header text is found by R.id.ptr_text; if the header lacks it, nothing changes.
		TextView headerTextView = (TextView) header.getHeaderView()
				.findViewById(R.id.ptr_text);
		if (headerTextView != null) {
			headerTextView.setTextColor(getResources().getColor(colorId));
		}
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

}
