package com.lordarex.libtps;

import android.content.Context;

/**
 * The event names the app-task reporter uses, on the Umeng events of UmengStats.
 */
public class StatisticsReporter extends UmengStats {

  /** The event id with the app version (bucketed, "3.2.1" -> "3.+") mapped to the label. */
  public static void logEvent(Context context, String eventId, String appVersion, String label) {
    onVersionNameEvent(context, eventId, appVersion, label);
  }

  /**
   * Only the event id is sent, with no version or label.
   */
  public static void logSimpleEvent(Context context, String eventId) {
    onEvent(context, eventId);
  }
}
