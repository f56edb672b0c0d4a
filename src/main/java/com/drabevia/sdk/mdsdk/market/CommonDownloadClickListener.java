/*
 * Confirm-button handler for ConfirmDialog: calls onConfirm on the dialog's listener when one is
 * set, then cancels the dialog, so confirming always closes it.
 */
package com.drabevia.sdk.mdsdk.market;

import android.view.View;

final class CommonDownloadClickListener implements View.OnClickListener
{

    private ConfirmDialog commonDialog;

    CommonDownloadClickListener(ConfirmDialog commonDialog) {
        this.commonDialog = commonDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.commonDialog.listener != null) {
            this.commonDialog.listener.onConfirm();
        }
        this.commonDialog.dialog.cancel();
    }
}
