package com.lordarex.libmars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The bottom tab bar: its children are the tabs, of equal width. The current tab is the selected
 * child; a tap selects it and the listener hears the tab and whether the user chose it.
 */
public class MartianTabWidget extends LinearLayout {

	public interface TabSelectionListener {
		void onTabSelected(int position, boolean fromUser);
	}

	private TabSelectionListener listener;

	public MartianTabWidget(Context context) {
		this(context, null);
	}

	public MartianTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabSelectionListener(TabSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void addView(View child) {
		// A fresh view has null layout params, which gives it the equal-share params below.
		addView(child, child.getLayoutParams());
	}

	/** A tab added without layout params takes an equal share of the width. */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (params == null) {
			params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		}
		// The index is fixed when the tab is added: it is the count before it, so the first tab is
		// 0.
		final int index = getChildCount();
		child.setFocusable(true);
		child.setClickable(true);
		// This replaces any click listener set on the child before; one set on it afterwards stops
		// the tap from selecting.
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(index, true);
			}
		});
		super.addView(child, params);
	}

	public void setCurrentTab(int index) {
		selectTab(index, false);
	}

	private void selectTab(int index, boolean fromUser) {
		// An index out of range changes nothing and tells no listener.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
		// The listener hears every selection, even of the tab that is already current.
		if (listener != null) {
			listener.onTabSelected(index, fromUser);
		}
	}
}
