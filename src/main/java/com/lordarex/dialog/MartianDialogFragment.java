package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListAdapter;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.List;

import com.lordarex.libmars.R;

/**
 * Dialog fragment that carries one tag string from its builder arguments into the fragment, and
 * keeps it across recreation through saved state.
 */
public class MartianDialogFragment extends MartianBaseDialogFragment {
	/**
	 * Same key for the builder arguments and the saved instance state, so either source fills mTag
	 * the same way.
	 */
	protected static final String ARG_TAG = "arg_tag";
	private String mTag;

	/**
	 * Restores the tag. Saved state wins over the arguments. With neither present, mTag stays
	 * null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			mTag = savedInstanceState.getString(ARG_TAG);
		} else {
			Bundle args = getArguments();
			if (args != null) {
				mTag = args.getString(ARG_TAG);
			}
		}
	}
	
	/**
	 * Null until onActivityCreated has run, and also null when no tag was supplied.
	 */
	public String getArgTag(){
		return mTag;
	}

	/**
	 * Writes the tag under ARG_TAG so onActivityCreated can read it back after recreation. A null
	 * tag is stored as null.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARG_TAG, mTag);
	}
	
	/**
	 * Builder for this fragment class with an explicit FragmentManager, for callers that are not a
	 * FragmentActivity.
	 */
	public static MartianDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new MartianDialogBuilder(context, fragmentManager, MartianDialogFragment.class);
	}
	
	/**
	 * Uses the activity's support FragmentManager, so the dialog is attached to that activity.
	 */
	public static MartianDialogBuilder createBuilder(FragmentActivity context) {
		return new MartianDialogBuilder(context, context.getSupportFragmentManager(), MartianDialogFragment.class);
	}

	public static MartianDialogBuilder create(FragmentActivity context) {
		return createBuilder(context);
	}
	
	/**
	 * Fluent builder. Each setter hands its value to internalBuilder and returns self(), so calls
	 * can be chained in any order.
	 */
	public static class MartianDialogBuilder 
		extends MartianBaseDialogBuilder<MartianDialogBuilder>{
		
		protected MartianDialogBuilder(Context context, FragmentManager fragmentManager,
					Class<? extends BaseDialogFragment> clazz) {
			super(context, fragmentManager, clazz);
		}		
		
		/**
		 * Set the message to display from a string resource
		 * 
		 * @param messageResourceId
		 *            The resource id of the message to be displayed
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setMessage(int messageResourceId) {
			internalBuilder.setMessage(messageResourceId);
			return self();
		}
		
		/**
		 * Set the message to display from a string resource formatted with
		 * the given arguments, keeping its HTML styling
		 * 
		 * @param resourceId
		 *            The resource id of the message format
		 * @param formatArgs
		 *            The arguments for the format
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setMessage(int resourceId, Object... formatArgs) {
			// The resource text is turned into HTML first so its styling spans survive
			// String.format. For example, a resource "Total <b>%d</b>" with argument 42 becomes
			// bold "42". Arguments are inserted unescaped, so any markup characters they contain
			// are parsed as HTML by fromHtml.
			String html = Html.toHtml(new SpannedString(mContext.getText(resourceId)));
				
			// A format argument count or type that does not match the resource's placeholders
			// throws from String.format here.
			CharSequence msg = Html.fromHtml(String.format(html, formatArgs));
			
			internalBuilder.setMessage(msg);
			return self();
		}

		/**
		 * Set the message to display
		 * 
		 * @param message
		 *            The message to be displayed
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setMessage(CharSequence message) {
			internalBuilder.setMessage(message);
			return self();
		}
		
		
		/**
		 * Set a {@link DialogInterface.OnClickListener} for the positive
		 * button, using the confirm text resource as the button text
		 * 
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the positive button
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			// Falls back to R.string.confirm as the button label.
			setPositiveButton(R.string.confirm, listener);
			return self();
		}

		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified positive button resource id
		 * 
		 * @param textResourceId
		 *            The resource id of the text to display in the positive
		 *            button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified positive button resource id
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setPositiveButton(int textResourceId,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setPositiveButton(textResourceId, listener);
			return self();
		}

		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified positive button text
		 * 
		 * @param text
		 *            The text to display in the positive button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified positive button text
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setPositiveButton(text, listener);
			return self();
		}

		/**
		 * Set a {@link DialogInterface.OnClickListener} for the negative
		 * button, using the cancel text resource as the button text
		 * 
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the negative button
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
			// Falls back to R.string.cancel as the button label.
			return setNegativeButton(R.string.cancel, listener);
		}
		
		
		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified negative button resource id
		 * 
		 * @param textResourceId
		 *            The resource id of the text to display in the negative
		 *            button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified negative button resource id
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setNegativeButton(int textResourceId,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setNegativeButton(textResourceId, listener);
			return self();
		}

		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified negative button text
		 * 
		 * @param text
		 *            The text to display in the negative button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified negative button text
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setNegativeButton(text, listener);
			return self();
		}
		
		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified neutral button id
		 * 
		 * @param textResourceId
		 *            The id of the text to display in the neutral button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified neutral button id
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setNeutralButton(int textResourceId,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setNeutralButton(textResourceId, listener);
			return self();
		}

		/**
		 * Set a {@link DialogInterface.OnClickListener} that will be registered
		 * to associate with the specified neutral button text
		 * 
		 * @param text
		 *            The text to display in the neutral button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to associate
		 *            with the specified neutral button text
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setNeutralButton(String text,
				DialogInterface.OnClickListener listener) {
			internalBuilder.setNeutralButton(text, listener);
			return self();
		}
		
		/**
		 * Set a custom view to be the contents of the Dialog
		 * 
		 * @param view
		 *            The view to use as the contents of the Dialog
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setView(View view) {
			internalBuilder.setView(view);
			return self();
		}

		/**
		 * Set the view to display in contents of the dialog along with the
		 * spacing around that view
		 * 
		 * @param view
		 *            The view to display in the contents of the dialog
		 * @param viewSpacingLeft
		 *            The extra spacing to the left of {@code view}
		 * @param viewSpacingTop
		 *            The extra spacing above the {@code view}
		 * @param viewSpacingRight
		 *            The extra spacing to the right of {@code view}
		 * @param viewSpacingBottom
		 *            The extra spacing below {@code view}
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setView(View view, int viewSpacingLeft,
				int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
			internalBuilder.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
			return self();
		}
		
		
		/**
		 * Set the resource id of the {@link Drawable} to be used as the icon
		 * of the dialog
		 * 
		 * @param resourceId
		 *            The id of the Drawable to be used as the icon
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setIcon(int resourceId) {
			internalBuilder.setIcon(resourceId);
			return self();
		}
		
		/**
		 * Set the {@link Drawable} to be used as the icon of the dialog
		 * 
		 * @param drawable
		 *            The {@code Drawable} to be used as the icon
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setIcon(Drawable drawable) {
			internalBuilder.setIcon(drawable);
			return self();
		}
		
		
		/**
		 * Set list of items to be displayed in the dialog as the content, you
		 * will be notified of the selected item via the supplied listener
		 * 
		 * @param listAdapter
		 *            The {@code ListAdapter} to be used to fill the dialog with
		 *            data
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param l
		 *            The {@code OnClickListener} to listen on
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setItems(ListAdapter listAdapter, int checkedItemIdx, DialogInterface.OnClickListener l) {
			internalBuilder.setItems(listAdapter, checkedItemIdx, l);
			return self();
		}
		
		/**
		 * Set list of items to be displayed in the dialog as the content, you
		 * will be notified of the selected item via the supplied listener
		 * 
		 * @param items
		 *            An array of strings to be displayed in the dialog.
		 * @param l
		 *            The {@code OnClickListener} to listen on
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setItems(String[] items,
				DialogInterface.OnClickListener l) {
			internalBuilder.setItems(items, l);
			return self();
		}
		
		public MartianDialogBuilder setItems(List objects,
				DialogInterface.OnClickListener l) {
			internalBuilder.setItems(objects, l);
			return self();
		}
		
		/**
		 * A null list is rejected with IllegalStateException before anything is stored. This
		 * overload always turns auto dismiss on.
		 */
		public MartianDialogBuilder setSingleChoiceItems(List objects, int checkedItemIdx, DialogInterface.OnClickListener listener) {
			if (objects == null) {
				throw new IllegalStateException();
			}
			internalBuilder.setSingleChoiceItems(objects, checkedItemIdx, true, listener);
			return self();
		}

		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener. The dialog is built with auto dismiss enabled.
		 * 
		 * @param items
		 *            An array of items to display in the dialog
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param listener
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public <T> MartianDialogBuilder setSingleChoiceItems(T[] items,
				int checkedItemIdx, DialogInterface.OnClickListener listener) {
			// Auto dismiss is fixed to true in this overload.
			internalBuilder.setSingleChoiceItems(items, checkedItemIdx, true, listener);
			return self();
		}

		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener. The dialog is built with auto dismiss enabled.
		 * 
		 * @param items
		 *            An array of items to display in the dialog
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param listener
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setSingleChoiceItems(String[] items,
				int checkedItemIdx, DialogInterface.OnClickListener listener) {
			// Auto dismiss is fixed to true in this overload.
			internalBuilder.setSingleChoiceItems(items, checkedItemIdx, true, listener);
			return self();
		}

		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener. The dialog is built with auto dismiss enabled.
		 * 
		 * @param adapter
		 *            The {@code ListAdapter} to be used in the list
		 * @param checkedItemIdx
		 *            Which item should be marked as pre-selected
		 * @param l
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setSingleChoiceItems(ListAdapter adapter,
				int checkedItemIdx, DialogInterface.OnClickListener l) {
			// Auto dismiss is fixed to true in this overload.
			internalBuilder.setSingleChoiceItems(adapter, checkedItemIdx, true, l);
			return self();
		}
		
		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener.
		 * 
		 * @param objects
		 *            A list of items to display in the dialog
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param autoDismiss
		 *            should dialog be dismissed when any of items is clicked
		 * @param listener
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setSingleChoiceItems(List objects, int checkedItemIdx, boolean autoDismiss, DialogInterface.OnClickListener listener) {
			// Only the List overloads reject null up front. The array and adapter overloads pass
			// their input through unchecked.
			if (objects == null) {
				throw new IllegalStateException();
			}
			internalBuilder.setSingleChoiceItems(objects, checkedItemIdx, autoDismiss, listener);
			return self();
		}
		
		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener.
		 * 
		 * @param items
		 *            An array of items to display in the dialog
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param autoDismiss
		 *            should dialog be dismissed when any of items is clicked
		 * @param listener
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public <T> MartianDialogBuilder setSingleChoiceItems(T[] items,
				int checkedItemIdx, boolean autoDismiss, DialogInterface.OnClickListener listener) {
			internalBuilder.setSingleChoiceItems(items, checkedItemIdx, autoDismiss, listener);
			return self();
		}
		
		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener.
		 * 
		 * @param items
		 *            An array of items to display in the dialog
		 * @param checkedItemIdx
		 *            Which item should be marked as *pre-selected*
		 * @param autoDismiss
		 *            should dialog be dismissed when any of items is clicked
		 * @param listener
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setSingleChoiceItems(String[] items,
				int checkedItemIdx, boolean autoDismiss, DialogInterface.OnClickListener listener) {
			internalBuilder.setSingleChoiceItems(items, checkedItemIdx, autoDismiss, listener);
			return self();
		}
		
		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content, you will be notified of the selected item via the supplied
		 * listener.
		 * 
		 * @param adapter
		 *            The {@code ListAdapter} to be used in the list
		 * @param checkedItemIdx
		 *            Which item should be marked as pre-selected
		 * @param autoDismiss
		 *            should dialog be dismissed when any of items is clicked
		 * @param l
		 *            The {@code OnClickListener} to listen for
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public MartianDialogBuilder setSingleChoiceItems(ListAdapter adapter,
				int checkedItemIdx, boolean autoDismiss, DialogInterface.OnClickListener l) {
			internalBuilder.setSingleChoiceItems(adapter, checkedItemIdx, autoDismiss, l);
			return self();
		}
		
		
		/**
		 * Returns this concrete type, so chained calls inherited from the generic base keep
		 * MartianDialogBuilder as their type.
		 */
		@Override
		protected MartianDialogBuilder self() {
			return this;
		}

		/**
		 * Only the tag goes into the fragment arguments. onActivityCreated reads it back under
		 * ARG_TAG.
		 */
		@Override
		protected Bundle prepareArguments() {
			Bundle args = new Bundle();
			args.putString(ARG_TAG, mTag);
			
			return args;			
		}
	}
}
