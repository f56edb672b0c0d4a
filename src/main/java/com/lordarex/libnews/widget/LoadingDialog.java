package com.lordarex.libnews.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the feed screens, shown over an activity and cancelled from anywhere.
 */
public class LoadingDialog {

  /**
   * Static, so only one dialog is held, and its activity with it, until cancelled.
   */
  private static ProgressDialog dialog;

  public static ProgressDialog showLoading(Activity activity) {
    return showLoading(activity, "加载中...", true);
  }

  public static ProgressDialog showLoading(Activity activity, String msg, boolean cancelable) {
    cancelLoading();
    // A null or finishing activity gets no dialog; callers must allow for null.
    if (activity == null || activity.isFinishing()) {
      return null;
    }
    dialog = new ProgressDialog(activity);
    dialog.setMessage(msg);
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    return dialog;
  }

  public static void cancelLoading() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }
  }
}
