package com.sdk.searchsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers every request carries: the host app and the device.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Package", context.getPackageName());
        String version = "";
        // Version stays empty when the lookup fails; the null check below covers a package without
        // versionName.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        headers.put("X-Version", version == null ? "" : version);
        headers.put("X-Device", Build.MANUFACTURER + " " + Build.MODEL);
        return headers;
    }
}
