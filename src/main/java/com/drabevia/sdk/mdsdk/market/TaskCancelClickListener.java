/*
 * Cancel-button handler for KeywordDialog: reports onCancel when a listener is set, then
 * dismisses; dismissing rather than cancelling keeps TaskCancelListener from reporting a second
 * onCancel.
 */
package com.drabevia.sdk.mdsdk.market;

import android.view.View;

/**
 * 监听取消开启任务
 */
final class TaskCancelClickListener implements View.OnClickListener {

    private KeywordDialog taskDialog;

    /**
     * 构造方法
     *
     * @param taskDialog 任务弹窗
     */
    TaskCancelClickListener(KeywordDialog taskDialog) {
        this.taskDialog = taskDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.taskDialog.listener != null) {
            this.taskDialog.listener.onCancel();
        }
        this.taskDialog.dialog.dismiss();
    }
}
