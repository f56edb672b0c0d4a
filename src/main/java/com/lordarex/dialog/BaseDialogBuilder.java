/*
 * Collects dialog settings in a fluent builder and then shows a BaseDialogFragment from this
 * package. Title calls go straight into a library Builder made in the constructor, while the
 * cancel and window options are kept in fields. showFragment creates the fragment, hands it this
 * builder and those options, and then shows it. The fragment later calls buildView to bind the
 * stored Builder to itself, so every setting must be made before showing.
 */
package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.inmite.android.lib.dialogs.BaseDialogFragment.Builder;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> extends eu.inmite.android.lib.dialogs.BaseDialogBuilder<T> {

  private DialogInterface.OnCancelListener cancelListener;
  private boolean cancelable = true;
  private boolean canceledOnTouchOutside = true;
  private boolean fullScreen = false;
  /**
   * It is created with no fragment and no container, so it only gathers settings until buildView
   * binds it.
   */
  protected Builder builder;

  @Override
  public DialogFragment show() {
    return showFragment();
  }

  public BaseDialogBuilder(Context context, FragmentManager fragmentMgr,
      Class<? extends eu.inmite.android.lib.dialogs.BaseDialogFragment> fragmentClass) {
    super(context, fragmentMgr, fragmentClass);
    builder = new Builder(null, context, LayoutInflater.from(context), null);
  }

  public Builder getBuilder() {
    return builder;
  }

  public Builder buildView(eu.inmite.android.lib.dialogs.BaseDialogFragment fragment, Context context,
      LayoutInflater inflater, ViewGroup viewGroup) {
    // Called from the fragment's onCreateView with the fragment's real inflater and container.
    return builder.instansiate(fragment, context, inflater, viewGroup);
  }

  public T setTitle(int titleId) {
    builder.setTitle(titleId);
    // The cast relies on self() returning this builder as T; subclasses override self() to do so.
    return self();
  }

  public T setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    this.cancelListener = onCancelListener;
    return self();
  }

  /** False keeps the back key from closing the dialog. */
  public T setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    return self();
  }

  public T setCanceledOnTouchOutside(boolean cancel) {
    this.canceledOnTouchOutside = cancel;
    return self();
  }

  /** True lets the dialog fill the screen. */
  public T setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
    return self();
  }

  /** The tag the dialog fragment is shown under. */
  public T setTag(String tag) {
    mTag = tag;
    return self();
  }

  /** Shows the dialog, as showFragment does. */
  public BaseDialogFragment build() {
    return showFragment();
  }

  public T setTitle(String title) {
    builder.setTitle(title);
    return self();
  }

  public BaseDialogFragment showFragment() {
    BaseDialogFragment fragment = (BaseDialogFragment) create();
    // The fragment keeps this builder and calls back into it when it creates its view.
    fragment.setBuilder((BaseDialogBuilder) self());
    if (cancelListener != null) {
      fragment.setOnCancelListener(cancelListener);
    }
    // The cancelable flag and the window options go to every fragment, but the cancel listener is
    // passed only when one was set.
    fragment.setCancelable(cancelable);
    fragment.setWindowOptions(canceledOnTouchOutside, fullScreen);
    // FragmentManager throws IllegalStateException for a show after its host has saved its state,
    // and the fragment is still returned to the caller.
    try {
      fragment.show(mFragmentManager, mTag);
    } catch (IllegalStateException e) {
      // The dialog is simply not shown.
    }
    return fragment;
  }
}
