package com.drabevia.sdk.mdsdk.c;

/**
 * 悬浮框权限提示的选择回调
 */
interface OverlayPermissionCallback
{

    /**
     * 用户在悬浮框权限提示中做出选择后的回调函数。
     *
     * @param grant true: 用户同意去开启权限 ; false表示用户手动拒绝了权限
     */
    void onResult(boolean grant);

}
