package com.lordarex.apptask;

import android.content.Context;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * State of promoted apps for the task lists: download started, and activated once the app has
 * been installed for its activateSeconds; and whether the toushi feature has been opened.
 */
public class AppTaskManager {

  private static final String PREFS_NAME = "apptask_toushi";
  private static final String KEY_TOUSHI_OPENED = "toushi_opened";

  public static boolean isAdsAppDownloadStarted(MartianActivity activity, String packageName) {
    return AppInstallUtils.isDownloadStarted(activity, packageName);
  }

  /**
   * Milliseconds until the installed app counts as activated; the full span when it is not
   * installed through a task yet.
   */
  public static long getActivateTimeLeftMs(MartianActivity activity, AppTask task) {
    long installedTime = AppInstallUtils.getInstalledTime(activity, task.packageName);
    // A long multiply: activateSeconds 60 gives a span of 60,000 ms.
    long span = task.activateSeconds * 1000L;
    if (installedTime <= 0) {
      return span;
    }
    // Goes negative once the span has passed: a 60 s span installed 90 s ago gives -30,000.
    return span - (System.currentTimeMillis() - installedTime);
  }

  public static boolean isAdsAppActivated(MartianActivity activity, AppTask task) {
    // Needs an install mark. Without one the full span is returned, which is <= 0 only when
    // activateSeconds is 0 or less.
    return AppInstallUtils.getInstalledTime(activity, task.packageName) > 0
        && getActivateTimeLeftMs(activity, task) <= 0;
  }

  public static boolean isToushiOpened(MartianActivity activity) {
    // False until the flag is written; this class only reads it.
    return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_TOUSHI_OPENED, false);
  }
}
