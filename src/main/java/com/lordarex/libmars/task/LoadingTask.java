/*
 * Runs background work behind an optional loading dialog and reports the outcome with toasts and
 * callbacks. onPreExecute shows a ProgressDialog in NORMAL mode or a LoadingDialog in NO_TEXT
 * mode, and cancelling either dialog calls cancel(true); HIDDEN shows nothing. onPostExecute
 * dismisses the dialog, then sends a non-null result to onResult; a null result gives a toast and
 * onEmptyResult. Background code reports an Exception through publishProgress, which reaches
 * onProgressUpdate to show its message and cancel the task. The mode and texts are read in
 * onPreExecute, so setters must be called before execute.
 */
package com.lordarex.libmars.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lordarex.libmars.widget.LoadingDialog;

/**
 * 基于异步任务的Loading框
 */
public abstract class LoadingTask<Input, Result> extends AsyncTask<Input, Exception, Result> implements
    ResultListener<Result> {
  public enum DialogMode {
    // 有文字
    NORMAL,
    // 没有文字
    NO_TEXT,
    // 不会出现对话框
    HIDDEN,
  }

  @Override
  protected void onProgressUpdate(Exception... progress) {
    // Forwards every published exception batch; only the first element is used below.
    showErrorAndCancel(progress);
  }

  protected static final String TAG = "LoadingDialog";

  // 顶层Activity
  protected Context context;
  // 取消后显示的内容
  private String cancelledMessage = null;
  // 是否显示
  private boolean toastEnabled = true;
  // 结果为空时显示的内容
  private String successMessage;
  // 整体正在加载
  protected Dialog dialog;
  // 对话框标题
  private String title;
  // 对话框内容
  private String message;
  // 对话框的样式
  private DialogMode mode = DialogMode.NORMAL;

  /**
   * No texts are set, and NO_TEXT shows a dialog without words.
   */
  public LoadingTask(Context context) {
    this.context = context;
    this.mode = DialogMode.NO_TEXT;
  }

  /**
   * The mode stays at the NORMAL default, so these four strings fill a ProgressDialog and the two
   * toasts.
   */
  public LoadingTask(Context context, int titleId, int messageId,
                     int successId, int cancelledId) {
    this.title = context.getString(titleId);
    this.context = context;
    this.message = context.getString(messageId);
    this.successMessage = context.getString(successId);
    this.cancelledMessage = context.getString(cancelledId);
  }

  public LoadingTask(Context context, DialogMode mode) {
    this.context = context;
    this.mode = mode;
    // HIDDEN also turns off the empty-result and cancel toasts, though the error toast in
    // showErrorAndCancel still shows.
    if (mode == DialogMode.HIDDEN) {
      this.toastEnabled = false;
    }
  }

  public LoadingTask(Context context, String title, String message) {
    this.context = context;
    // NO_TEXT shows no words, so the two strings are kept as the empty-result and cancel toast
    // texts.
    this.mode = DialogMode.NO_TEXT;
    this.successMessage = title;
    this.cancelledMessage = message;
  }

  public LoadingTask(
      Context context, String title, String message, String successMessage,
      String cancelledMessage) {
    this.title = title;
    this.context = context;
    this.message = message;
    this.successMessage = successMessage;
    this.cancelledMessage = cancelledMessage;
  }

  public void setSuccessMessage(String successMessage) {
    this.successMessage = successMessage;
  }

  public void setSuccessMessageRes(int successId) {
    this.successMessage = context.getString(successId);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public void onCancelled() {
    // Toasts first, then lets AsyncTask finish its own cancel handling.
    showCancelToast();
    super.onCancelled();
  }

  private void showCancelToast() {
    // 2000 is neither LENGTH_SHORT nor LENGTH_LONG. Shown only when a message was supplied and
    // toasts are enabled.
    if (cancelledMessage != null && toastEnabled) {
      Toast.makeText(context, cancelledMessage, 2000).show();
    }
  }

  @Override
  public void onPreExecute() {
    DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog (back or touching outside) cancels the task with interruption.
        LoadingTask.this.cancel(true);
      }
    };


    if (mode == DialogMode.NORMAL) {
      try {
        // Indeterminate and cancelable; if the activity is gone, dialog stays null and
        // onPostExecute skips dismissing.
        dialog = ProgressDialog.show(context, title, message, true, true,
            onCancel);
      } catch (Exception err) {
        // The parent Activity is already gone.
      }
    } else if (mode == DialogMode.NO_TEXT) {
      dialog = new LoadingDialog(context);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setOnCancelListener(onCancel);
      dialog.show();
    } else {
      dialog = null;
    }

    super.onPreExecute();
  }

  @Override
  public void onPostExecute(Result result) {
    super.onPostExecute(result);
    try {
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception err) {
      // The parent Activity is already gone.
    }

    // A null result counts as empty, not as an error.
    if (result != null) {
      onResult(result);
    } else {
      showFailureToast();
      onEmptyResult();
    }
  }

  protected void onEmptyResult() {
  }

  protected void showFailureToast() {
    if (successMessage != null && toastEnabled) {
      Toast.makeText(context, successMessage, 2000).show();
    }
  }


  protected void showErrorAndCancel(Exception... exception) {
    try {
      Toast.makeText(context, exception[0].getMessage(),
          Toast.LENGTH_LONG).show();
      // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the cancel
      // toast can follow this error toast. In HIDDEN mode the dialog is null, so the dismiss below
      // throws into the catch and the super call is skipped.
      cancel(true);
      dialog.dismiss();
      super.onProgressUpdate(exception);
    } catch (Exception err) {
      // The parent Activity is already gone.
    }
  }

  /**
   * Governs the empty-result and cancel toasts only.
   */
  public final boolean isToastEnabled() {
    return toastEnabled;
  }

  public final void setToastEnabled(boolean v) {
    this.toastEnabled = v;
  }

  public final void setMode(DialogMode mode) {
    // Takes effect only if set before onPreExecute runs.
    this.mode = mode;
  }

}
