package com.sdk.searchsdk.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf lets a null message log as "null" instead of failing.
        Log.d(tag, String.valueOf(msg));
    }
}
