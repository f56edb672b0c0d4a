/*
 * Dialog button handler for the negative choice of the overlay-permission prompt: it reports false
 * to the stored callback, then dismisses the clicked dialog.
 */
package com.drabevia.sdk.mdsdk.c;

import android.content.DialogInterface;

/**
 * 监听用户拒绝悬浮框权限
 */
final class RefuseOverlayListener implements DialogInterface.OnClickListener
{

    private OverlayPermissionCallback callback;

    /**
     * 构造方法
     *
     * @param callback 回调监听
     */
    RefuseOverlayListener(SdkManager sdkManager, OverlayPermissionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        callback.onResult(false);
        dialog.dismiss();
    }

}
