package com.elrolor.libsupport;

import android.os.Build;

public class SystemUtils {

    /**
     * Whether a denied permission can be asked for again: only systems with runtime permissions
     * (Android 6.0 and later) ask at run time.
     */
    public static boolean shouldRequestAgain() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
