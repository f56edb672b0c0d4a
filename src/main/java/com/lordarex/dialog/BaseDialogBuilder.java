package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Self-typed builder, so the setters return the concrete subclass and calls can be chained.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> extends b.a.a.a.a.a_2<T> {

  private DialogInterface.OnCancelListener cancelListener;
  protected b.a.a.a.a.b_2.a_2 builder;

  @Override
  public DialogFragment c() {
    return showFragment();
  }

  public BaseDialogBuilder(Context context, FragmentManager fragmentMgr,
      Class<? extends b.a.a.a.a.b_2> fragmentClass) {
    super(context, fragmentMgr, fragmentClass);
    // The content builder is created once per dialog builder and collects the title, buttons and
    // views.
    builder = new b.a.a.a.a.b_2.a_2(null, context, LayoutInflater.from(context), null);
  }

  public b.a.a.a.a.b_2.a_2 getBuilder() {
    return builder;
  }

  public b.a.a.a.a.b_2.a_2 buildView(b.a.a.a.a.b_2 fragment, Context context,
      LayoutInflater inflater, ViewGroup viewGroup) {
    return builder.a(fragment, context, inflater, viewGroup);
  }

  public T setTitle(int titleId) {
    builder.a(titleId);
    // The cast relies on f() returning this builder as T; subclasses override f() to do so.
    return (T) f();
  }

  public T setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    this.cancelListener = onCancelListener;
    return (T) f();
  }

  public T setTitle(String title) {
    builder.a(title);
    return (T) f();
  }

  /**
   * Shows the dialog and returns the fragment even when showing was refused.
   */
  public BaseDialogFragment showFragment() {
    BaseDialogFragment fragment = (BaseDialogFragment) h();
    // The fragment needs the builder before its view is created; without it onCreateView returns
    // null.
    fragment.setBuilder((BaseDialogBuilder) f());
    if (cancelListener != null) {
      fragment.setOnCancelListener(cancelListener);
    }
    try {
      // show can throw IllegalStateException, for example after state has been saved; that is
      // swallowed.
      fragment.show(k, m);
    } catch (IllegalStateException e) {
      // The dialog is simply not shown.
    }
    return fragment;
  }
}
