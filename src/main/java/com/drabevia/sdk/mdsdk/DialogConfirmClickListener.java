/*
 * Forwards a tap on the dialog's button to whatever listener the dialog holds at tap time. Later
 * setListener swaps therefore take effect without rebinding the view, and a null listener makes
 * the tap do nothing.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    DialogConfirmClickListener(PermissionTipDialog dialog) {
        this.owner = dialog;
    }

    private PermissionTipDialog owner;

    @Override
    public final void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onConfirm();
        }
    }
}
