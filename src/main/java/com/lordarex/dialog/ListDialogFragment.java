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

/**
 * Generic dialog with message, buttons, items or a custom view; keeps the tag given by the
 * builder.
 */
public class ListDialogFragment extends BaseDialogFragment {

  protected static final String ARG_TAG = "arg_tag";

  private String tag;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On first creation the tag comes from the arguments; after recreation it comes from saved
    // state.
    if (savedInstanceState == null) {
      Bundle args = getArguments();
      if (args != null) {
        tag = args.getString(ARG_TAG);
      }
    } else {
      tag = savedInstanceState.getString(ARG_TAG);
    }
  }

  public String getArgTag() {
    return tag;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so the tag survives the fragment being recreated.
    outState.putString(ARG_TAG, tag);
  }

  public static ListDialogBuilder create(Context context, FragmentManager fragmentManager) {
    return new ListDialogBuilder(context, fragmentManager, ListDialogFragment.class);
  }

  public static ListDialogBuilder create(FragmentActivity activity) {
    return new ListDialogBuilder(activity, activity.getSupportFragmentManager(),
        ListDialogFragment.class);
  }

  public static class ListDialogBuilder extends BaseDialogBuilder {

    @Override
    protected b.a.a.a.a.a_2 f() {
      return self();
    }

    protected ListDialogBuilder(Context context, FragmentManager fragmentManager,
        Class clazz) {
      super(context, fragmentManager, clazz);
    }

    public ListDialogBuilder setMessage(int resId) {
      builder.b(resId);
      return self();
    }

    public ListDialogBuilder setMessage(int resId, Object... args) {

      // Turns the string resource into HTML so its styling survives formatting, then substitutes
      // args, then parses it back into styled text.
      String format = String.format(Html.toHtml(new SpannedString(j.getText(resId))), args);
      Spanned fromHtml = Html.fromHtml(format);
      builder.b(fromHtml);
      return self();
    }

    public ListDialogBuilder setMessage(CharSequence message) {
      builder.b(message);
      return self();
    }

    public ListDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
      // Uses the shared confirm label; the text overloads let callers choose their own.
      setPositiveButton(R.string.confirm, listener);
      return self();
    }

    public ListDialogBuilder setPositiveButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.a(textId, listener);
      return self();
    }

    public ListDialogBuilder setPositiveButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.a(text, listener);
      return self();
    }

    public ListDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
      return setNegativeButton(R.string.cancel, listener);
    }

    public ListDialogBuilder setNegativeButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.b(textId, listener);
      return self();
    }

    public ListDialogBuilder setNegativeButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.b(text, listener);
      return self();
    }

    public ListDialogBuilder setNeutralButton(int textId,
        DialogInterface.OnClickListener listener) {
      builder.c(textId, listener);
      return self();
    }

    public ListDialogBuilder setNeutralButton(String text,
        DialogInterface.OnClickListener listener) {
      builder.c(text, listener);
      return self();
    }

    public ListDialogBuilder setView(View contentView) {
      builder.a(contentView);
      return self();
    }

    public ListDialogBuilder setView(View contentView, int pl, int pt, int pr, int pb) {
      builder.a(contentView, pl, pt, pr, pb);
      return self();
    }

    public ListDialogBuilder setTitle2(int titleId) {
      builder.c(titleId);
      return self();
    }

    public ListDialogBuilder setIcon(Drawable icon) {
      builder.a(icon);
      return self();
    }

    public ListDialogBuilder setAdapter(ListAdapter adapter, int selectedId,
        DialogInterface.OnClickListener listener) {
      builder.a(adapter, selectedId, listener);
      return self();
    }

    public ListDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
      builder.a(items, listener);
      return self();
    }

    public ListDialogBuilder setItems(List items, DialogInterface.OnClickListener listener) {
      builder.a(items, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(List items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      // A null list fails here instead of later inside the content builder; the array overloads do
      // not check.
      if (items == null) {
        throw new IllegalStateException();
      }
      // The single choice overloads always pass true for forSingle; setChoiceItems lets callers
      // choose.
      builder.a(items, checkedItem, true, listener);
      return self();
    }

    public <T> ListDialogBuilder setSingleChoiceItems(T[] items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      builder.a(items, checkedItem, true, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(String[] items, int checkedItem,
        DialogInterface.OnClickListener listener) {
      builder.a(items, checkedItem, true, listener);
      return self();
    }

    public ListDialogBuilder setSingleChoiceItems(
        ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
      builder.a(adapter, checkedItem, true, listener);
      return self();
    }

    public ListDialogBuilder setChoiceItems(List items, int selected, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      if (items == null) {
        throw new IllegalStateException();
      }
      builder.a(items, selected, forSingle, listener);
      return self();
    }

    public <T> ListDialogBuilder setChoiceItems(T[] items, int checkedItem, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      builder.a(items, checkedItem, forSingle, listener);
      return self();
    }

    public ListDialogBuilder setChoiceItems(String[] items, int checkedItem, boolean forSingle,
        DialogInterface.OnClickListener listener) {
      builder.a(items, checkedItem, forSingle, listener);
      return self();
    }

    public ListDialogBuilder setChoiceItems(ListAdapter adapter, int checkedItem,
        boolean forSingle, DialogInterface.OnClickListener listener) {
      builder.a(adapter, checkedItem, forSingle, listener);
      return self();
    }


    @Override
    protected Bundle e() {
      Bundle args = new Bundle();
      args.putString(ARG_TAG, m);
      return args;
    }

    protected ListDialogBuilder self() {
      return this;
    }
  }
}
