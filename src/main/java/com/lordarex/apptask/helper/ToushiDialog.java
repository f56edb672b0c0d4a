/*
 * Shows a dialog built from the toushied_dialog layout, whose bn_toushi button closes it.
 */
package com.lordarex.apptask.helper;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lordarex.apptask.R;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.libmars.activity.MartianActivity;

public class ToushiDialog {

	public static void showToushiDialog(final MartianActivity activity) {

		View v = activity.getLayoutInflater().inflate(R.layout.toushied_dialog,
				null);
		View bn = v.findViewById(R.id.bn_toushi);
		// The dialog is created before the listener is set, so the listener can capture it as a
		// final local and dismiss it.
		final DialogFragment toushiDialog = ListDialogFragment.create(activity)
				.setView(v).show();
		bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toushiDialog.dismiss();
			}
		});
	}
}
