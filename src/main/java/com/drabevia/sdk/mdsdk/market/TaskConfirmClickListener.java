/*
 * Confirm-button handler for KeywordDialog: calls onConfirm when a listener is set, then dismisses
 * the dialog, which does not fire its cancel listener.
 */
package com.drabevia.sdk.mdsdk.market;

import android.view.View;

/**
 * 监听确定开始任务
 */
final class TaskConfirmClickListener implements View.OnClickListener
{

    private KeywordDialog taskDialog;

    /**
     * 构造方法
     *
     * @param taskDialog 任务dailog
     */
    TaskConfirmClickListener(KeywordDialog taskDialog) {
        this.taskDialog = taskDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.taskDialog.listener != null) {
            this.taskDialog.listener.onConfirm();
        }
        this.taskDialog.dialog.dismiss();
    }

}
