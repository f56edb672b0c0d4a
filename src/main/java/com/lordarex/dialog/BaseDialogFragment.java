/*
 * Dialog fragment that takes its content from the BaseDialogBuilder given through setBuilder and
 * applies the window options that builder passes on. Subclasses override build to add their own
 * buttons and views to the library Builder before it is turned into the view that onCreateView
 * returns.
 */
package com.lordarex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends eu.inmite.android.lib.dialogs.BaseDialogFragment {

  BaseDialogBuilder builder;
  private DialogInterface.OnCancelListener cancelListener;
  private boolean canceledOnTouchOutside = true;
  private boolean fullScreen = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without a builder there is no content to build, and onStart then dismisses the dialog.
    if (builder == null) {
      return null;
    }

    Builder r = builder.buildView(this, getActivity(), inflater, container);
    return build(r).create();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (builder == null) {
      dismiss();
      return;
    }
    // These options are applied after super.onStart has run, and full screen stretches the window
    // to match its parent in both directions.
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
      if (fullScreen && dialog.getWindow() != null) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }
  }

  /** Set by the builder before the dialog shows. */
  void setWindowOptions(boolean canceledOnTouchOutside, boolean fullScreen) {
    this.canceledOnTouchOutside = canceledOnTouchOutside;
    this.fullScreen = fullScreen;
  }

  public void setBuilder(BaseDialogBuilder builder) {
    this.builder = builder;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    this.cancelListener = onCancelListener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The listener runs before the superclass handles the cancel.
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialog);
    }
    super.onCancel(dialog);
  }

  @Override
  protected Builder build(Builder r) {
    return r;
  }
}
