package com.lordarex.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment whose content comes from the BaseDialogBuilder set on it.
 */
public abstract class BaseDialogFragment extends b.a.a.a.a.b_2 {

  BaseDialogBuilder builder;
  private DialogInterface.OnCancelListener cancelListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A fragment recreated by the system has no builder, so it builds no view and dismisses itself
    // in onStart.
    if (builder == null) {
      return null;
    }

    b.a.a.a.a.b_2.a_2 r = builder.buildView(this, getActivity(), inflater, container);
    return a(r).e();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (builder == null) {
      dismiss();
    }
  }

  public void setBuilder(BaseDialogBuilder builder) {
    this.builder = builder;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    this.cancelListener = onCancelListener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialog);
    }
    // The listener set by the caller runs before the superclass handles the cancel.
    super.onCancel(dialog);
  }

  @Override
  protected b.a.a.a.a.b_2.a_2 a(b.a.a.a.a.b_2.a_2 r) {
    return r;
  }
}
