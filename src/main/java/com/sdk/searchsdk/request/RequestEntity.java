package com.sdk.searchsdk.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.sdk.searchsdk.utils.SpUtils;

/**
 * What every request tells the server about the app, the device and where it is.
 */
public class RequestEntity {
    final String packageName;
    final String androidId;
    final String model;
    final String osVersion;
    /**
     * Taken from storage each time a request is built, not asked of the system.
     */
    final String location;

    public RequestEntity(Context context) {
        packageName = context.getPackageName();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        location = String.valueOf(SpUtils.get(context, "LOCATION", ""));
    }
}
