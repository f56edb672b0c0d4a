/*
 * Base fragment that renders from the MartianBaseDialogBuilder attached by show. The builder is
 * held only in a field, so an instance that never received one shows no view and is dismissed in
 * onStart. Subclasses add buttons and content by overriding build. A cancel listener set by the
 * builder runs before the default cancel handling.
 */
package com.lordarex.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public abstract class MartianBaseDialogFragment extends BaseDialogFragment {

	MartianBaseDialogBuilder dialogBuilder;
	private DialogInterface.OnCancelListener mOnCancelListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// No builder means there is nothing to render, so no view is created.
		if (dialogBuilder == null) {
			return null;
		}

		// prepare init builder
		BaseDialogFragment.Builder builder = dialogBuilder.instansiateInternalBuilder(this, getActivity(),
				inflater, container);

		return build(builder).create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (dialogBuilder == null) {
			dismiss();
		}
	}

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder initialBuilder) {
		// Default passes the builder through unchanged; subclasses override this to add buttons
		// and views.
		return initialBuilder;
	}

	public void setBaseDialogBuilder(MartianBaseDialogBuilder builder) {
		this.dialogBuilder = builder;
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener l) {
		this.mOnCancelListener = l;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (mOnCancelListener != null) {
			// The custom listener runs before super, so it sees the cancel before the base class
			// handles it.
			mOnCancelListener.onCancel(dialog);
		}
		super.onCancel(dialog);
	}

}
