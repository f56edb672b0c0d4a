/*
 * Puts the content layout into a ViewStub inside a fixed retry layout and inflates it lazily,
 * either on the first findViewById miss or through inflateContentView. The first onStart starts a
 * reload. The state methods switch the stub and the retry text between visible, invisible and
 * gone, and pass the loading flag to the inherited setLoading. Only the resource overload of
 * setContentView is accepted.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordarex.libmars.R;

public abstract class RetryLoadingActivity extends AbsLoadingActivity {

	/**
	 * Makes the reload happen only on the first onStart, not each time the activity comes back to
	 * the foreground.
	 */
	private boolean hasStarted = false;

	private TextView retryText;
	
	private ViewStub contentStub;
	
	private View inflatedView;
	
	private ProgressBar progressBar;

	private boolean retryEnabled = true;
	
	@Override
	public View getLoadingView() {
		return getProgressBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!hasStarted) {
			reload();
			hasStarted = true;
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		// The stub, progress bar and retry text are null until this runs, and the state methods
		// use them.
		super.setContentView(R.layout.libmars_retry_loading_activity);
		contentStub = (ViewStub) super
				.findViewById(R.id.libmars_vs_container);
		contentStub.setLayoutResource(layoutResId);
		progressBar = (ProgressBar) super
				.findViewById(R.id.libmars_pb_loading);
		retryText = (TextView)super.findViewById(R.id.libmars_tv_retry_text);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		// A miss in the window forces the stub to inflate, so a lookup for an id that exists
		// nowhere still inflates the content.
		v = inflateContentView().findViewById(id);
		return v;
	}
	
	public View inflateContentView() {
		if (inflatedView == null) {
			inflatedView = contentStub.inflate();
			// Once inflated, ViewStub.setVisibility acts on the inflated view, so this hides the
			// content until a state method shows it.
			contentStub.setVisibility(View.GONE);
		}
		return inflatedView;
	}

	@Override
	public void setContentView(View view) {
		// Content has to go through the stub's layout resource, so a ready-made view is rejected.
		throw new IllegalStateException("Should not call this function");
	}
	
	/**
	 * Starts a reload, then hides both the content and the retry text.
	 */
	public void onLibmarsRetryClick(View v) {
		if (!retryEnabled) {
			return;
		}
		reload();
		hideRetryViews();
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	private void hideRetryViews() {
		contentStub.setVisibility(View.GONE);
		retryText.setVisibility(View.GONE);
	}

	protected void showLoadingState() {
		setLoading(true);
	}
	
	protected void showRetryState() {
		// Making an uninflated stub visible inflates it, so this state shows the content and hides
		// the retry text.
		contentStub.setVisibility(View.VISIBLE);
		retryText.setVisibility(View.GONE);
		setLoading(false);
	}
	
	protected void showRetryText() {
		// INVISIBLE keeps the content's space in the layout while the retry text shows.
		contentStub.setVisibility(View.INVISIBLE);
		retryText.setVisibility(View.VISIBLE);
		setLoading(false);
	}
	
	public void reload() {
		showLoadingState();
	}

	/**
	 * Does the same as reload.
	 */
	public void startLoading() {
		showLoadingState();
	}

	/** When off, a tap on the retry text does nothing. */
	public void setRetryEnabled(boolean enabled) {
		retryEnabled = enabled;
	}
}
