package com.elrolor.libsupport;

import android.os.Build;

public class SystemUtil {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

}
