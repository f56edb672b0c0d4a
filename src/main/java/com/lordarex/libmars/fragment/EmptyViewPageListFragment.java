/*
 * A list fragment with a progress bar and a clickable empty text. A counter of unfinished
 * refreshes decides which of the two is visible.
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

public class EmptyViewPageListFragment extends PageListFragment {
	private TextView tv_empty_text;
	private ProgressBar pb_loading;
	/**
	 * Counts onStartRefresh calls not yet matched by onRefreshCompleted; it is clamped so it never
	 * goes below 0.
	 */
	private int loading_count = 0;
	private ListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.libmars_list_with_empty_view, container, false);
		pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
		tv_empty_text = (TextView) view.findViewById(R.id.libmars_empty_text);
		tv_empty_text.setText(getEmptyText());
		tv_empty_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty text runs startWork, which starts a refresh through
				// onStartRefresh.
				onEmptyTextClicked();
			}
		});
		listView = (ListView) view.findViewById(android.R.id.list);
		return view;
	}
	
	protected void onEmptyTextClicked() {
		startWork();
	}
	
	protected String getEmptyText() {
		return "列表为空，点击刷新";
	}
	
	protected void onStartRefresh() {
		showLoading(true);
	}
	
	protected void onRefreshCompleted() {
		showLoading(false);
	}
	
	private void showLoading(boolean showing) {
		// Example: two starts raise it to 2; the first completion leaves the spinner at 1, and the
		// second hides it at 0.
		loading_count = loading_count + (showing ? 1 : -1);
		if (loading_count <= 0) {
			loading_count = 0;
			pb_loading.setVisibility(View.GONE);
			// The empty text returns only when the list has no adapter or an empty adapter.
			if (listView != null && (listView.getAdapter() == null || listView.getAdapter().isEmpty())) {
				tv_empty_text.setVisibility(View.VISIBLE);
			}
		} else if (loading_count == 1) {
			pb_loading.setVisibility(View.VISIBLE);
			tv_empty_text.setVisibility(View.GONE);
		}
	}
	
	public void startWork() {
		onStartRefresh();
	}
	
	@Override
	public ListView getListView() {
		return listView;
	}

}
