/*
 * Static factories for AlertDialogs that use the library's standard strings. Each overload creates
 * the dialog without showing it, so callers must call show(). Unless a title is passed, the title
 * is R.string.prompt, and the buttons use the R.string.confirm and R.string.cancel labels unless
 * label ids are given.
 */
package com.lordarex.libmars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lordarex.libmars.R;

public class DialogBuilder {

	public static AlertDialog buildDialog(Context context, String message,
			DialogInterface.OnClickListener positiveBtnListener) {
		// The cancel button gets no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setMessage(message)
				.setPositiveButton(R.string.confirm, positiveBtnListener)
				.setNegativeButton(R.string.cancel, null).create();
	}

	public static AlertDialog buildDialog(Context context, View view,
			DialogInterface.OnClickListener positiveBtnListener) {
		return new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setView(view)
				.setPositiveButton(R.string.confirm, positiveBtnListener)
				.setNegativeButton(R.string.cancel, null).create();
	}
	
	/**
	 * Same as the view overload above, but with a caller-supplied title string instead of
	 * R.string.prompt.
	 */
	public static AlertDialog buildDialog(Context context, String title, View view,
			DialogInterface.OnClickListener positiveBtnListener) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setView(view)
				.setPositiveButton(R.string.confirm, positiveBtnListener)
				.setNegativeButton(R.string.cancel, null).create();
	}

	public static AlertDialog buildDialog(Context context, String message,
			DialogInterface.OnClickListener positiveBtnListener,
			DialogInterface.OnClickListener negativeBtnListener) {
		return new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setMessage(message)
				.setPositiveButton(R.string.confirm, positiveBtnListener)
				.setNegativeButton(R.string.cancel, negativeBtnListener)
				.create();
	}

	/**
	 * Button labels are resource ids here, which lets callers replace the default confirm and
	 * cancel text.
	 */
	public static AlertDialog buildDialog(Context context, String message,
			int positiveMsgID, int negativeMsgID,
			DialogInterface.OnClickListener positiveBtnListener,
			DialogInterface.OnClickListener negativeBtnListener) {
		return new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setMessage(message).setPositiveButton(positiveMsgID, positiveBtnListener)
				.setNegativeButton(negativeMsgID, negativeBtnListener).create();
	}

	/**
	 * Bare dialog holding only the given view, with no title and no buttons, so any controls must
	 * live in the view.
	 */
	public static AlertDialog buildDialog(Context context, View view) {
		return new AlertDialog.Builder(context).setView(view).create();
	}

	/**
	 * List dialog: tapping an item calls itemListener with its index and closes the dialog, and
	 * touching outside also cancels it.
	 */
	public static AlertDialog buildDialog(Context context, String title,
			String[] items,
			DialogInterface.OnClickListener itemListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, itemListener)
				.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	/**
	 * Single-choice list with checkedItem preselected. Unlike setItems, a selection does not close
	 * the dialog, so itemListener must dismiss it if needed.
	 */
	public static AlertDialog buildSingleChoiceDialog(Context context,
			String title, String[] items, int checkedItem,
			DialogInterface.OnClickListener itemListener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle(title).setSingleChoiceItems(items, checkedItem, itemListener)
			.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
