/*
 * Reacts to the user's choice in the overlay-permission prompt: on true it asks SdkManager to open
 * the overlay settings with the stored context, and on false it only logs the refusal.
 */
package com.drabevia.sdk.mdsdk.c;

import android.content.Context;
import android.util.Log;

/**
 * 监听用户主动去开启悬浮框权限
 */
final class GrantOverlayPermissionCallback implements OverlayPermissionCallback
{

    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    GrantOverlayPermissionCallback(SdkManager sdkManager, Context context)
    {
        this.context = context;
    }

    @Override
    public final void onResult(boolean onResult)
    {
        if (onResult)
        {
            // Failures while opening the settings page are logged, not thrown, so the click that
            // led here cannot crash.
            try
            {
                SdkManager.openOverlaySettings(context);
            } catch (Exception e)
            {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }

        }
        else
        {
            // 如果用户手动取消开启权限
            Log.d("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
        }

    }
}
