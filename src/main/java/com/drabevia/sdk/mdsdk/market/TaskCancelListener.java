package com.drabevia.sdk.mdsdk.market;

import android.content.DialogInterface;

/**
 * 任务监听取消
 */
final class TaskCancelListener implements DialogInterface.OnCancelListener {

    private KeywordDialog taskDialog;

    TaskCancelListener(KeywordDialog taskDialog) {
        this.taskDialog = taskDialog;
    }

    /**
     * Fires when the dialog is cancelled, as by a back press; both buttons call the listener
     * themselves and dismiss the dialog.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.taskDialog.listener != null) {
            this.taskDialog.listener.onCancel();
        }
    }
}
