/*
 * Extends the library dialog builder with title and cancel-listener setters and keeps its own
 * BaseDialogFragment.Builder. The fragment later asks this builder, through
 * instansiateInternalBuilder, for the builder it renders from. The builder hands itself to the
 * fragment in show. The type parameter is the concrete subclass, so chained setters return that
 * subclass through self().
 */
package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.inmite.android.lib.dialogs.BaseDialogBuilder;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public abstract class MartianBaseDialogBuilder<T extends MartianBaseDialogBuilder<T>>
		extends BaseDialogBuilder<T> {

	protected BaseDialogFragment.Builder internalBuilder;
	private DialogInterface.OnCancelListener mOnCancelListener;

	public MartianBaseDialogBuilder(Context context, FragmentManager fragmentManager,
			Class<? extends BaseDialogFragment> clazz) {
		super(context, fragmentManager, clazz);
		// Created before any fragment exists, so no fragment or container is passed yet;
		// instansiateInternalBuilder supplies them once the fragment inflates its view.
		internalBuilder = new BaseDialogFragment.Builder(null, context, LayoutInflater.from(context),
				null);
	}

	public BaseDialogFragment.Builder getInternalBuilder() {
		return internalBuilder;
	}

	public BaseDialogFragment.Builder instansiateInternalBuilder(BaseDialogFragment dialogFragment,
			Context context, LayoutInflater inflater, ViewGroup container) {
		return internalBuilder.instansiate(dialogFragment, context, inflater, container);
	}

	public T setTitle(int titleResourceId) {
		internalBuilder.setTitle(titleResourceId);
		return self();
	}

	public T setOnCancelListener(DialogInterface.OnCancelListener l) {
		mOnCancelListener = l;
		return self();
	}

	public T setTitle(String title) {
		internalBuilder.setTitle(title);
		return self();
	}

	@Override
	public MartianBaseDialogFragment show() {
		// create must return a MartianBaseDialogFragment subclass or this cast fails; the builder
		// is attached before show so onCreateView can find it.
		MartianBaseDialogFragment fragment = (MartianBaseDialogFragment) create();
		fragment.setBaseDialogBuilder(self());
		if (mOnCancelListener != null) {
			fragment.setOnCancelListener(mOnCancelListener);
		}
		try {
			fragment.show(mFragmentManager, mTag);
		} catch (IllegalStateException e) {
			// Ignored
		}
		return fragment;
	}

}
