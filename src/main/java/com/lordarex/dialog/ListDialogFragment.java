/*
 * Shows a dialog with a message, buttons, a custom view or a list of items, built through
 * ListDialogBuilder. Each setter forwards to the library Builder held by BaseDialogBuilder and
 * returns the same builder for chaining. Only the tag goes into the fragment arguments. The
 * fragment reads that tag back from its arguments on first creation and from saved state after
 * that, and getArgTag returns it.
 */
package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListAdapter;

import java.util.List;

import com.lordarex.libmars.R;

public class ListDialogFragment extends BaseDialogFragment {

  protected static final String ARG_TAG = "arg_tag";

  private String tag;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A null saved state means first creation, so the tag comes from the arguments; later it comes
    // from the bundle written in onSaveInstanceState.
    if (savedInstanceState == null) {
      Bundle args = getArguments();
      if (args != null) {
        tag = args.getString(ARG_TAG);
      }
    } else {
      tag = savedInstanceState.getString(ARG_TAG);
    }
  }

  /**
   * Returns null until onActivityCreated has run, or when no tag was set.
   */
  public String getArgTag() {
    return tag;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written here so that onActivityCreated can read the tag back when the state is restored.
    outState.putString(ARG_TAG, tag);
  }

  public static ListDialogBuilder create(Context context, FragmentManager fragmentManager) {
    return new ListDialogBuilder(context, fragmentManager, ListDialogFragment.class);
  }

  public static ListDialogBuilder create(FragmentActivity activity) {
    return new ListDialogBuilder(activity, activity.getSupportFragmentManager(),
        ListDialogFragment.class);
  }

  /** The builder's type as some callers name it; the setters of all dialogs are in BaseDialogBuilder. */
  public static abstract class Builder extends BaseDialogBuilder<ListDialogBuilder> {
    /**
     * Adds no behavior; it fixes the type parameter to ListDialogBuilder so that every inherited
     * setter returns that type.
     */
    protected Builder(Context context, FragmentManager fragmentManager, Class clazz) {
      super(context, fragmentManager, clazz);
    }
  }

  public static class ListDialogBuilder extends Builder {

    protected ListDialogBuilder(Context context, FragmentManager fragmentManager,
        Class clazz) {
      super(context, fragmentManager, clazz);
    }

    /**
     * This resource-ID form is passed to the library unchanged, while the varargs overload below
     * formats the text first.
     */
    public ListDialogBuilder setMessage(int resId) {
      builder.setMessage(resId);
      return self();
    }

    /**
     * Converts the resource text and its styling to HTML, fills in args with String.format, then
     * parses the result back, so styled parts survive formatting; for example, a bold %d with 5
     * shows a bold 5. The arguments are inserted before parsing, so any markup in them is parsed
     * too.
     */
    public ListDialogBuilder setMessage(int resId, Object... args) {

      String format = String.format(Html.toHtml(new SpannedString(mContext.getText(resId))), args);
      Spanned fromHtml = Html.fromHtml(format);
      builder.setMessage(fromHtml);
      return self();
    }

    public ListDialogBuilder setMessage(CharSequence message) {
      builder.setMessage(message);
      return self();
    }

    public ListDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
      // Labels the button with the confirm string resource.
      setPositiveButton(R.string.confirm, listener);
      return self();
    }

    public ListDialogBuilder setPositiveButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(textId, listener);
      return self();
    }

    public ListDialogBuilder setPositiveButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(text, listener);
      return self();
    }

    /**
     * Labels the button with the cancel string resource.
     */
    public ListDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
      return setNegativeButton(R.string.cancel, listener);
    }

    public ListDialogBuilder setNegativeButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(textId, listener);
      return self();
    }

    public ListDialogBuilder setNegativeButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(text, listener);
      return self();
    }

    public ListDialogBuilder setNeutralButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.setNeutralButton(textId, listener);
      return self();
    }

    public ListDialogBuilder setNeutralButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.setNeutralButton(text, listener);
      return self();
    }

    /**
     * setCustomView forwards here, so both methods set the same content view.
     */
    public ListDialogBuilder setView(View contentView) {
      builder.setView(contentView);
      return self();
    }

    public ListDialogBuilder setCustomView(View contentView) {
      return setView(contentView);
    }

    /**
     * Passes the four padding values pl, pt, pr and pb on together with the view.
     */
    public ListDialogBuilder setView(View contentView, int pl, int pt, int pr, int pb) {
      builder.setView(contentView, pl, pt, pr, pb);
      return self();
    }

    /**
     * Has the same effect as the inherited setTitle(int).
     */
    public ListDialogBuilder setTitle2(int titleId) {
      builder.setTitle(titleId);
      return self();
    }

    public ListDialogBuilder setIcon(Drawable icon) {
      builder.setIcon(icon);
      return self();
    }

    public ListDialogBuilder setAdapter(ListAdapter adapter, int selectedId,
        DialogInterface.OnClickListener listener) {
      // The adapter goes to the library's setItems together with selectedId.
      builder.setItems(adapter, selectedId, listener);
      return self();
    }

    public ListDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
      builder.setItems(items, listener);
      return self();
    }

    public ListDialogBuilder setItems(List items, DialogInterface.OnClickListener listener) {
      builder.setItems(items, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(List items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      // The List variants reject a null list with IllegalStateException here, while the array and
      // adapter variants pass null on to the library Builder.
      if (items == null) {
        throw new IllegalStateException();
      }
      // The true flag asks for single choice; setChoiceItems passes its forSingle argument in this
      // place instead.
      builder.setSingleChoiceItems(items, checkedItem, true, listener);
      return self();
    }

    public <T> ListDialogBuilder setSingleChoiceItems(T[] items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(items, checkedItem, true, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(String[] items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(items, checkedItem, true, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(
        ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(adapter, checkedItem, true, listener);
      return self();
    }

    /**
     * A null list throws IllegalStateException before anything reaches the library Builder.
     */
    public ListDialogBuilder setChoiceItems(List items, int selected, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      if (items == null) {
        throw new IllegalStateException();
      }
      builder.setSingleChoiceItems(items, selected, forSingle, listener);
      return self();
    }

    public <T> ListDialogBuilder setChoiceItems(T[] items, int checkedItem, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(items, checkedItem, forSingle, listener);
      return self();
    }

    public ListDialogBuilder setChoiceItems(String[] items, int checkedItem, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(items, checkedItem, forSingle, listener);
      return self();
    }

    public ListDialogBuilder setChoiceItems(ListAdapter adapter, int checkedItem,
        boolean forSingle, DialogInterface.OnClickListener listener) {
      builder.setSingleChoiceItems(adapter, checkedItem, forSingle, listener);
      return self();
    }


    @Override
    protected Bundle prepareArguments() {
      Bundle args = new Bundle();
      // Only the tag is stored; the message, buttons and items stay in the library Builder and
      // reach the fragment through setBuilder, not through the arguments.
      args.putString(ARG_TAG, mTag);
      return args;
    }

    /**
     * Overrides the base self() so that each inherited setter returns this ListDialogBuilder.
     */
    protected ListDialogBuilder self() {
      return this;
    }
  }
}
