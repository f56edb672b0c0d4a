/*
 * A list fragment whose layout holds a ListView, a progress bar and a clickable empty hint,
 * switched by a loading counter. Tapping the hint calls onEmptyViewClicked, which by default calls
 * refresh and then showLoading2 to raise the count. hideLoading lowers it.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordarex.libmars.R;

public class LoadingEmptyListFragment extends MartianListFragment {

	private ProgressBar progressBar;
	private TextView emptyText;
	private ListView listView;
	
	/**
	 * Counts showLoading2 calls not yet matched by hideLoading, and is clamped at 0.
	 */
	private int loadingCount = 0;
	
	/**
	 * Inflates a list layout with a loading indicator and a clickable
	 * empty hint.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.libmars_list_with_empty_view, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		emptyText = (TextView) view.findViewById(R.id.libmars_empty_text);
		emptyText.setText(getEmptyHint());
		
		emptyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEmptyViewClicked();
			}
		});
		
		// This is the view getListView returns, and it is null before onCreateView.
		listView = (ListView) view.findViewById(android.R.id.list);
		return view;
	}
	
	protected void onEmptyViewClicked() {
		refresh();
	}

	protected void showLoading2() {
		setLoading(true);
	}

	protected void hideLoading() {
		setLoading(false);
	}
	
	private void setLoading(boolean isLoading) {
		// Only the 0→1 change shows the bar and hides the hint, so nested calls leave the views as
		// they are.
		loadingCount += isLoading ? 1 : -1;
		if (loadingCount <= 0) {
			loadingCount = 0;
			progressBar.setVisibility(View.GONE);
			if (listView != null) {
				// A null adapter counts as empty, so the hint appears when nothing has been bound
				// yet.
				if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
					emptyText.setVisibility(View.VISIBLE);
				}
			}
		} else if (loadingCount == 1) {
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} 
	}

	public void refresh() {
		showLoading2();
	}
	
	
	@Override
	public ListView getListView() {
		return listView;
	}

	/**
	 * This is the default text for the empty hint. Subclasses override it to change the message.
	 */
	protected String getEmptyHint(){
		return "列表为空，点击刷新";
	}
	
}
