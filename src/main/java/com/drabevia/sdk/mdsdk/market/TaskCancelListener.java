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
     * Fires on every cancel, including back press and the cancel() call made by the cancel button.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.taskDialog.listener != null) {
            this.taskDialog.listener.onCancel();
        }
    }
}
