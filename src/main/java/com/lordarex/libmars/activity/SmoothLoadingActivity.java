/*
 * Wraps every content layout inside a library layout that holds a loading wrapper and a
 * SmoothProgressBar, and shows the bar while loads are pending. Both setContentView overloads set
 * the library layout, add the caller's view at index 0 of the wrapper, and keep it in contentView
 * so findViewById can fall back to it. setLoading calls nest through a counter.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.libmars.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class SmoothLoadingActivity extends MartianActivity {

	/**
	 * The caller's own view, searched by findViewById when the activity lookup misses. It is reset
	 * to null at the start of each setContentView.
	 */
	private View contentView = null;
	private SmoothProgressBar progressBar;
	private int loadingCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View findViewById(int resId) {
		// The activity hierarchy is searched first, so an id that exists in both layouts resolves
		// to the library layout's view.
		View view = super.findViewById(resId);
		if (view == null && contentView != null) {
			view = contentView.findViewById(resId);
		}
		return view;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		contentView = null;
		super.setContentView(R.layout.libmars_smooth_loading_activity);
		// super.findViewById skips the contentView fallback.
		ViewGroup loadingWrapper = (ViewGroup) super.findViewById(R.id.libmars_loading_wrapper);
		contentView = getLayoutInflater().inflate(layoutResID, null);
		loadingWrapper.addView(contentView, 0);
	}
	
	@Override
	public void setContentView(View view) {
		contentView = null;
		super.setContentView(R.layout.libmars_loading_activity);
		ViewGroup loadingWrapper = (ViewGroup) super.findViewById(R.id.libmars_loading_wrapper);
		contentView = view;
		loadingWrapper.addView(contentView, 0);
	}
	
	/**
	 * This is looked up once and cached, so setContentView must have run first for pb_loading to
	 * exist.
	 */
	private SmoothProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = (SmoothProgressBar) super.findViewById(R.id.pb_loading);
		}
		return progressBar;
	}
	
	public void setLoading(boolean isLoading) {
		// Example: true, true gives 2 and the bar is shown at 1; false gives 1 and it stays shown;
		// false gives 0 and it hides. Further false calls clamp at 0.
		loadingCount += isLoading ? 1 : -1;
		
		if (loadingCount <= 0) {
			loadingCount = 0;
			getProgressBar().setVisibility(View.GONE);
		} else if (loadingCount == 1) {
			getProgressBar().setVisibility(View.VISIBLE);
		} 
		
	}
	
	/**
	 * colorRes is a color resource id, resolved through getResources().
	 */
	public void setProgressColor(int colorRes) {
		getProgressBar().setSmoothProgressDrawableColor(
				getResources().getColor(colorRes));
	}
	
}
