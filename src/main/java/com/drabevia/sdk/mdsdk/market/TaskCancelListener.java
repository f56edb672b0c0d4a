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
     * Fires on every cancel, including back press and the cancel() calls made by both buttons.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.taskDialog.listener != null) {
            this.taskDialog.listener.onCancel();
        }
    }
}
