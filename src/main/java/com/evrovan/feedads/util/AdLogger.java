package com.evrovan.feedads.util;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "FeedAds";

    private AdLogger() {
    }

    public static void debug(String msg) {
        // String.valueOf writes "null" for a null message instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
