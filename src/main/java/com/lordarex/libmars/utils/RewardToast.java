package com.lordarex.libmars.utils;

import com.lordarex.libmars.activity.MartianActivity;

/** The coin reward popup: the message bar of ToastUtils. */
public class RewardToast {

	public static void show(MartianActivity activity, String message, String reward,
			Integer iconRes) {
		// iconRes is an Integer, not an int, so a null icon reaches ToastUtils as is.
		ToastUtils.showMessageBar(activity, message, reward, iconRes);
	}
}
