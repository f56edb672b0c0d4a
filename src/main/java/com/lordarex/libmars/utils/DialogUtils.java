package com.lordarex.libmars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Simple system dialogs. */
public class DialogUtils {

	/** Shows a message with confirm and cancel; the listener gets the confirm. */
	public static AlertDialog createConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener onConfirm) {
		// The dialog is already showing when returned; cancel only closes it, since its listener
		// is null.
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, onConfirm)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
