/*
 * Callback for a task dialog's two outcomes, confirm and cancel.
 */
package com.drabevia.sdk.mdsdk.market;

/**
 * 开启任务弹窗监听
 */
public interface TaskDialogListener {

    void onConfirm();

    void onCancel();
}
