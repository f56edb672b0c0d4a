package com.lordarex.dialog;

import android.support.v4.app.FragmentActivity;

/** Another name of ListDialogFragment's builder, kept for its caller. */
public class MartianDialog {

	/**
	 * Gives the same builder as ListDialogFragment.create for this activity.
	 */
	public static ListDialogFragment.ListDialogBuilder create(FragmentActivity activity) {
		return ListDialogFragment.create(activity);
	}
}
