/*
 * Wraps the content view in a pull-to-refresh layout and registers a view delegate chosen from the
 * content's type. A counter of outstanding loads starts the refresh indicator when it reaches one
 * and stops it when it returns to zero. The first stop waits so that the indicator shows for at
 * least 1500 ms, and later stops happen at once. On the first onStart the activity polls the
 * window's visible top edge until it stops changing and then calls resetContentView.
 */
package com.lordarex.libmars.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lordarex.libmars.widget.PtrPullToRefresh.PullToRefreshBakLayout;
import com.lordarex.libmars.widget.ScrollViewRefreshGuard;

import uk.co.senab.actionbarpulltorefresh.library.c.d_2;
import uk.co.senab.actionbarpulltorefresh.library.c_2;

public abstract class PtrMartianActivity extends MartianActivity implements
		uk.co.senab.actionbarpulltorefresh.library.a.b_2 {

	protected PullToRefreshBakLayout refreshLayout = null;
	/**
	 * Time at which the counter last went from zero to one; stopRefreshing measures elapsed time
	 * from here.
	 */
	private long lastLoadingStart = 0;
	private int loadingCount = 0;

	/**
	 * Cleared after the first stop, so only that one is held to the 1500 ms minimum.
	 */
	private boolean minDelayActive = true;

	/**
	 * Example: true, true, false, false gives counts 1, 2, 1, 0; the indicator starts at the first
	 * call and stops at the last, and extra false calls are clamped at zero.
	 */
	public void setLoading(boolean loading) {
		loadingCount += loading ? 1 : -1;

		if (loadingCount <= 0) {
			loadingCount = 0;
			stopRefreshing();
		} else if (loadingCount == 1) {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(true);
			}
			lastLoadingStart = System.currentTimeMillis();
		}
	}

	private void stopRefreshing() {
		// Example: a load finishing after 400 ms posts the stop with a delay of 1100 ms, so the
		// indicator stays up 1500 ms in total.
		long executeTime = System.currentTimeMillis() - lastLoadingStart;
		if (executeTime < 1500 && minDelayActive) {
			refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (refreshLayout.a()) {
						refreshLayout.b();
					}
					minDelayActive = false;
				}
			}, 1500 - executeTime);
		} else {
			if (refreshLayout.a()) {
				refreshLayout.b();
			}
			minDelayActive = false;
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		// Goes through the View overload so that content given as a resource is wrapped the same
		// way.
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	public void setHeaderColor(int color) {
		c_2 headerTransformer = (c_2) refreshLayout
				.getHeaderTransformer();
		headerTransformer.a(color);
	}

	public void setHeaderColorRes(int resId) {
		setHeaderColor(getResources().getColor(resId));
		c_2 headerTransformer = (c_2) refreshLayout
				.getHeaderTransformer();
		headerTransformer.a(getResources().getColor(resId));
	}

	@Override
	public void setContentView(View view) {
		// A layout that is already a pull-to-refresh layout is used as it stands, with no delegate
		// registered.
		if (view instanceof PullToRefreshBakLayout) {
			refreshLayout = (PullToRefreshBakLayout) view;
			super.setContentView(view);
			return;
		}
		// Set up the LayoutParams
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Create the refresh layout that wraps the content view
		refreshLayout = new PullToRefreshBakLayout(this.getApplicationContext());
		refreshLayout.setLayoutParams(layoutParams);

		// Configure pull-to-refresh for this activity
		uk.co.senab.actionbarpulltorefresh.library.a_2.a_3 refreshAttacher = uk.co.senab.actionbarpulltorefresh.library.a_2
				.a(this).a().a(this);

		uk.co.senab.actionbarpulltorefresh.library.c.c_2 viewDelegate;
		// The checks run in order: list views, then web views, then scroll views; any other view
		// is searched for a nested ScrollView.
		if (view instanceof AbsListView) {
			viewDelegate = new uk.co.senab.actionbarpulltorefresh.library.c.a_2();
		} else if (view instanceof WebView) {
			viewDelegate = new d_2();
		} else if (view instanceof ScrollView) {
			viewDelegate = new uk.co.senab.actionbarpulltorefresh.library.c.b_2();
		} else {
			ScrollView scrollView = findScrollView(view);
			if (scrollView != null) {
				viewDelegate = new ScrollViewRefreshGuard(scrollView);
			} else {
				viewDelegate = new uk.co.senab.actionbarpulltorefresh.library.c.b_2();
			}
		}

		refreshLayout.addView(view);

		// Register the view delegate for the content view's class
		refreshAttacher.a(view.getClass(), viewDelegate);
		refreshAttacher.a(refreshLayout);

		super.setContentView(refreshLayout);
	}

	/**
	 * Depth-first search returning the first ScrollView in child order, the view itself if it is
	 * one, or null for a leaf view.
	 */
	private ScrollView findScrollView(View view) {
		if (!(view instanceof ViewGroup)) {
			return null;
		}
		if (view instanceof ScrollView) {
			return (ScrollView) view;
		}

		ViewGroup viewGroup = (ViewGroup) view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View innerView = viewGroup.getChildAt(i);
			ScrollView retScrollView = findScrollView(innerView);
			if (retScrollView != null) {
				return retScrollView;
			}

		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// decorView is set only once, so later onStart calls skip the polling.
		if (decorView != null) {
			return;
		}
		decorView = getWindow().getDecorView();
		// Poll until the window's visible top stops changing, then trigger a refresh
		decorView.post(new Runnable() {
			@Override
			public void run() {
				// decor view top
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				// Checks every 200 ms and resets once two consecutive reads agree.
				if (lastWindowTop == rect.top) {
					resetContentView();
				} else {
					lastWindowTop = rect.top;
					decorView.postDelayed(this, 200);
				}
			}
		});
	}

	private int lastWindowTop = Integer.MIN_VALUE;
	private View decorView = null;

	public void resetContentView() {
		a((View) null);
	}
}
