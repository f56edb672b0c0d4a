/*
 * Wraps whatever content is set into a fixed loading layout, adding it at index 0 of a wrapper
 * group so that it sits beneath the wrapper's later children. A counter of outstanding loads
 * decides whether the progress bar in that layout is shown, and the visible state is changed only
 * when the count crosses between zero and one.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lordarex.libmars.R;

public class LoadingActivity extends MartianActivity {

	private View contentView = null;

	private ProgressBar progressBar;

	/**
	 * Number of setLoading(true) calls not yet matched by setLoading(false); kept at zero or
	 * above.
	 */
	private int loadingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Looks in the window first and falls back to the stored content view.
	 */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		if (contentView != null) {
			return contentView.findViewById(id);
		}
		return null;
	}

	@Override
	public void setContentView(int layoutResId) {
		contentView = null;
		super.setContentView(R.layout.libmars_loading_activity);
		ViewGroup wrapper = (ViewGroup) super
				.findViewById(R.id.libmars_loading_wrapper);
		contentView = getLayoutInflater().inflate(layoutResId, null);
		wrapper.addView(contentView, 0);
	}

	@Override
	public void setContentView(View view) {
		contentView = null;
		super.setContentView(R.layout.libmars_loading_activity);
		ViewGroup wrapper = (ViewGroup) super
				.findViewById(R.id.libmars_loading_wrapper);
		contentView = view;
		wrapper.addView(view, 0);
	}

	public void setLoading(boolean loading) {
		// Looked up on first use, so a setContentView call must come before this.
		if (progressBar == null) {
			progressBar = (ProgressBar) super
					.findViewById(R.id.libmars_pb_loading);
		}
		// Example: true, true, false gives counts 1, 2, 1, so the bar appears on the first call
		// and stays visible; another false reaches 0 and hides it, and an extra false gives -1,
		// which is clamped back to 0.
		loadingCount += loading ? 1 : -1;

		if (loadingCount <= 0) {
			loadingCount = 0;
			progressBar.setVisibility(View.GONE);
		} else if (loadingCount == 1) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public boolean isLoadingFinished() {
		return loadingCount == 0;
	}
}
