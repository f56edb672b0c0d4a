/*
 * Dialog button handler for the positive choice of the overlay-permission prompt: it reports true
 * to the stored callback first, then dismisses the clicked dialog.
 */
package com.drabevia.sdk.mdsdk.c;

import android.content.DialogInterface;

/**
 * 监听确认悬浮框权限
 */
final class GrantOverlayListener implements DialogInterface.OnClickListener
{

    private OverlayPermissionCallback callback;

    /**
     * 构造方法
     *
     * @param callback 回调监听
     */
    GrantOverlayListener(SdkManager sdkManager, OverlayPermissionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        callback.onResult(true);
        dialog.dismiss();
    }
}
