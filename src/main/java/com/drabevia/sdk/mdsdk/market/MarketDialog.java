package com.drabevia.sdk.mdsdk.market;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.PermissionTipDialog;
import com.elrolor.libsupport.FileUriUtils;

import java.io.File;

/**
 * Checks and launches around a market task: usage access, installed apps, installing a
 * downloaded APK and opening an app.
 */
public class MarketDialog {

    /** True when the device has the usage-access settings screen. */
    public static boolean isUsageStatsSupported(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        return !activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean hasUsageAccessSettings(Activity activity) {
        return isUsageStatsSupported(activity);
    }

    /** True when this app may read the usage stats. */
    public static boolean hasUsageStatsPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageStats(Activity activity) {
        return hasUsageStatsPermission(activity);
    }

    /** Usage access is needed where the device can grant it. */
    public static boolean isPermissionRequired(Activity activity) {
        return isUsageStatsSupported(activity);
    }

    public static boolean hasPermission(Activity activity) {
        return hasUsageStatsPermission(activity);
    }

    public static boolean hasOverlayPermission(Context context) {
        return PermissionTipDialog.hasOverlayPermission(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file is handed to the installer through the app's file provider.
        Uri apk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileUriUtils.getUri(activity, new File(path)) : Uri.fromFile(new File(path));
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** Opens the app's launcher screen; false when the app has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean openApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }
}
