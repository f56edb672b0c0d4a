/*
 * Builds two kinds of MartianDialogFragment dialogs: one that edits a single text value and
 * returns it through a callback, and a single-choice list. Each dialog is shown as soon as it is
 * built.
 */
package com.lordarex.hbnews.utils;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.hbnews.R;

public class MartianDialogBuilder {

	/**
	 * content must not be null, because its length places the caret at the end of the prefilled
	 * text. Only the positive button passes the edited text to the listener. Cancel or a null
	 * listener discards it.
	 */
	public static void buildEditTextDialog(final FragmentActivity context, 
			String title, String content, final OnUpdateContentListener listener) {
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.martian_dialog_edittext, null);
		final EditText et_dialog_content = (EditText) contentView.findViewById(R.id.et_dialog_content);
		et_dialog_content.setText(content);
		et_dialog_content.setSelection(content.length());
		
		MartianDialogFragment
		.createBuilder(context)
		.setTitle(title)
		.setView(contentView)
		.setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null) {
					listener.onUpdateContent(et_dialog_content.getText().toString());
				}
			}
		})
		.show();

		// Focus is requested after show(), so the text field is ready for typing when the dialog
		// opens.
		et_dialog_content.requestFocus();
	}
	
	/**
	 * The listener receives the chosen position in items. checkedIndex selects the starting item.
	 */
	public static void buildSingleChoiceItems(final FragmentActivity context, 
			String title, String[] items, int checkedIndex, DialogInterface.OnClickListener listener){
		MartianDialogFragment
		.createBuilder(context)
		.setTitle(title)
		.setSingleChoiceItems(items, checkedIndex, listener)
		.show();
	}
	
	/**
	 * Receives the text from the edit dialog once the user confirms it.
	 */
	public static interface OnUpdateContentListener {
		public void onUpdateContent(String content);
	}
}
