/*
 * A ListFragment base that records a MartianActivity host on attach, stores a title, and forwards
 * item clicks and messages. A list item click first runs ListFragment's handler and then the
 * listener set by setOnItemClickListener2. Toast, alert and dialog text is passed on only when the
 * host is a BaseActivity, and is dropped otherwise.
 */
package com.lordarex.libmars.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;

public class MartianListFragment extends ListFragment {

	protected MartianActivity martianActivity;
	
	/**
	 * This is only stored and returned, and no view here displays it.
	 */
	private String title;

	private AdapterView.OnItemClickListener itemClickListener;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This cast throws ClassCastException if the context is not a MartianActivity.
		martianActivity = (MartianActivity) context;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public Context getContext() {
		if (this.getActivity() != null) {
			return this.getActivity();
		} else {
			return null;
		}
	}

	public MartianActivity getMartianActivity() {
		FragmentActivity hostActivity = this.getActivity();
		if (hostActivity != null && hostActivity instanceof MartianActivity) {
			return (MartianActivity) hostActivity;
		} else {
			return null;
		}
	}
	
	public void setOnItemClickListener2(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The listener is optional, and when it is null only the super handler runs.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(l, v, position, id);
		}
	}
	
	public void showToast(String string) {
		FragmentActivity hostActivity = getActivity();
		if (hostActivity != null && hostActivity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) hostActivity;
			activity.showToast(string);
		}
	}

	/**
	 * Like showToast, this forwards nothing when the fragment is detached or the host is not a
	 * BaseActivity.
	 */
	public void showAlert(String string) {
		FragmentActivity hostActivity = getActivity();
		if (hostActivity != null && hostActivity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) hostActivity;
			activity.showAlert(string);
		}
	}

	public void showDialog(String string) {
		FragmentActivity hostActivity = getActivity();
		if (hostActivity != null && hostActivity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) hostActivity;
			activity.showDialog(string);
		}
	}
	
}
