/*
 * A list fragment that inserts a pull-to-refresh layout around its list and empty view once the
 * view exists. Callers can drive the refresh state and observe it. Listeners and options are read
 * in onViewCreated, so they must be set before it runs. setRefreshComplete reports success or
 * failure to the OnCompleteListener.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarex.libmars.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PtrListFragment extends PageListFragment {
	private PullToRefreshLayout mPullToRefreshLayout;
	
	private OnRefreshListener onRefreshListener = null;
	private OnCompleteListener onCompleteListener = null;
	private Options ptrOptions = null;
	
	public void setPtrOptions(Options options) {
		ptrOptions = options;
	}
	
	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}
	
	public void setOnCompleteListener(OnCompleteListener listener) {
		onCompleteListener = listener;
	}

	/**
	 * Shows the indicator only; no listener is invoked.
	 */
	public void setRefreshing() {
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.setRefreshing(true);
		}
	}
	
	/**
	 * Shows the indicator and then calls onRefreshStarted directly, as a user pull would.
	 */
	public void forceRefreshing() {
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.setRefreshing(true);
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefreshStarted(getView());
		}
	}

	public void setRefreshComplete(boolean success) {
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.setRefreshComplete();
		}
		// The completion listener is notified even if the layout was never created.
		if (onCompleteListener != null) {
			if (success) {
				onCompleteListener.onRefreshComplete(getView());
			} else {
				onCompleteListener.onRefreshFail(getView());
			}
		}
	}
	
	public void scrollToTop() {
		View root = getView();
		if (root != null) {
			// Posted so that the selection runs after any pending layout pass.
			root.post(new Runnable() {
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
		// The root view must be a ViewGroup, or this cast throws ClassCastException.
		ViewGroup viewGroup = (ViewGroup) view;
		// Created after super.onViewCreated, so getListView and its empty view are ready to wire
		// in.
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		// Now setup the PullToRefreshLayout

		ActionBarPullToRefresh.SetupWizard setupWizard = ActionBarPullToRefresh.from(getActivity())
				.insertLayoutInto(viewGroup)
				.theseChildrenArePullable(getListView(),
						getListView().getEmptyView());
		if (onRefreshListener != null) {
			setupWizard.listener(onRefreshListener);
		}
		
		if (ptrOptions != null) {
			setupWizard.options(ptrOptions);
		}
		setupWizard.setup(mPullToRefreshLayout);

	}
	
	public void setProgressBarColor(int color) {
		mPullToRefreshLayout
				.getHeaderTransformer().setProgressBarColor(color);
	}

	public void setProgressBarColorId(int colorId) {
		setProgressBarColor(getResources().getColor(colorId));
		mPullToRefreshLayout
				.getHeaderTransformer().setProgressBarColor(getResources().getColor(colorId));
	}

	public void setRefreshTextColorId(int colorId) {
		DefaultHeaderTransformer header = mPullToRefreshLayout
				.getHeaderTransformer();
		TextView headerTextView = (TextView) header.getHeaderView()
				.findViewById(R.id.ptr_text);
		if (headerTextView != null) {
			headerTextView.setTextColor(getResources().getColor(colorId));
		}
	}
	
	/**
	 * Only one of the two methods is called per completion, chosen by the success flag.
	 */
	public interface OnCompleteListener {
		void onRefreshFail(View view);
		
		void onRefreshComplete(View view);
	}

}
