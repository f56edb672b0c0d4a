/*
 * Wraps a view with one-shot init and destroy hooks: subclasses override onInit and onDestroy, and
 * the flags make each hook run at most once per wrapper, even if destroy comes before init.
 */
package com.lordarex.apptask.data;

import android.view.View;

public class ViewWrapper {

	private View view;

	private boolean isInit;
	private boolean recycled;

	public ViewWrapper(View view) {
		this.view = view;
		this.isInit = false;
		this.recycled = false;
	}

	public void init() {
		if (!this.isInit) {
			onInit();
			this.isInit = true;
		}
	}

	protected void onInit() {
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void destroy() {
		if (!this.recycled) {
			onDestroy();
			this.recycled = true;
		}
	}

	protected void onDestroy() {
	}

	public boolean isRecycled() {
		return this.recycled;
	}

}
