/*
 * Shared base for adapters that show AppTask rows: it holds the activity and the task list and
 * answers count, item and id, while subclasses supply getView.
 */
package com.lordarex.apptask.adapter;

import android.widget.BaseAdapter;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.libmars.activity.MartianActivity;

import java.util.List;

public abstract class AppListBaseAdapter extends BaseAdapter {
	protected MartianActivity context;
	protected List<AppTask> apps;

	public AppListBaseAdapter(MartianActivity context, List<AppTask> apps) {
		this.context = context;
		this.apps = apps;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setApps(List<AppTask> apps) {
		this.apps = apps;
	}

	public List<AppTask> getAppTaskList() {
		return this.apps;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem has no such check.
		return this.apps == null ? 0 : apps.size();
	}

	public AppTask getAppItem(int position) {
		return (AppTask) getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MartianActivity getMartianActivity() {
		return this.context;
	}
}
