package com.lordarex.apptask;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the packages whose APK download an app task started, so that the install receiver
 * can tell the installs it should report from all others.
 */
public class AppInstallUtils {

  private static final String PREFS_NAME = "apptask_installs";
  private static final String KEY_STARTED = "download_started_";
  private static final String KEY_INSTALLED = "installed_";

  private static SharedPreferences prefs(Context context) {
    // The application context is used, so every caller reads and writes the same file.
    return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static void markDownloadStarted(Context context, String pkgName) {
    if (TextUtils.isEmpty(pkgName)) {
      return;
    }
    // A new download start clears any earlier install mark, so the package is tracked again.
    prefs(context).edit().putLong(KEY_STARTED + pkgName, System.currentTimeMillis())
        .remove(KEY_INSTALLED + pkgName).apply();
  }

  public static boolean isDownloadStarted(Context context, String pkgName) {
    // An empty or null package name is never tracked.
    return !TextUtils.isEmpty(pkgName) && prefs(context).contains(KEY_STARTED + pkgName);
  }

  /**
   * A package is tracked from its download start until its install is marked.
   */
  public static boolean isTrackedPackage(Context context, String pkgName) {
    return isDownloadStarted(context, pkgName)
        && !prefs(context).contains(KEY_INSTALLED + pkgName);
  }

  public static void markPackageInstalled(Context context, String pkgName) {
    // This also marks packages whose download never started; isTrackedPackage stays false for
    // them.
    prefs(context).edit().putLong(KEY_INSTALLED + pkgName, System.currentTimeMillis()).apply();
  }

  /**
   * When the tracked install was marked, or 0.
   */
  public static long getInstalledTime(Context context, String pkgName) {
    // 0 both for an empty name and for an install that was never marked.
    return TextUtils.isEmpty(pkgName) ? 0 : prefs(context).getLong(KEY_INSTALLED + pkgName, 0);
  }
}
