/*
 * Cancel-button handler for ConfirmDialog; it only cancels the dialog and never notifies its
 * TaskDialogListener.
 */
package com.drabevia.sdk.mdsdk.market;

import android.view.View;

final class CommonCancelClickListener implements View.OnClickListener
{

    private ConfirmDialog dialog;

    CommonCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.cancel();
    }
}
