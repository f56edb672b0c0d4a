package com.lordarex.rpauth.ui;

import android.os.Bundle;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.ToastUtils;

/**
 * The reward message bar of a screen: ToastUtils' message bar shown on the screen's activity.
 * A shown bar is a toast, so it keeps no state across a restart.
 */
public class MartianMessageBar {

	private final MartianActivity activity;

	public MartianMessageBar(MartianActivity activity) {
		this.activity = activity;
	}

	public void show(String message, String reward) {
		// With no icon, null goes in the icon slot.
		ToastUtils.showMessageBar(activity, message, reward, null);
	}

	public void show(String message, String reward, int iconRes) {
		ToastUtils.showMessageBar(activity, message, reward, iconRes);
	}

	public void clear() {
	}

	/**
	 * This is always an empty bundle. Restore ignores it, since a shown toast holds nothing to
	 * keep.
	 */
	public Bundle onSaveInstanceState() {
		return new Bundle();
	}

	public void onRestoreInstanceState(Bundle state) {
	}
}
