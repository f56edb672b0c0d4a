package com.lordarex.libtps;

import android.content.Context;

/**
 * The event names the app's tracker uses, on the Umeng events of UmengStats.
 */
public class EventStatistics extends UmengStats {

  /** The event id with the key (bucketed like a version name, "3.2.1" -> "3.+") mapped to the value. */
  public static void trackEvent(Context context, String eventId, String key, String value) {
    onVersionNameEvent(context, eventId, key, value);
  }

  /**
   * Passes tag and value as they are, with no bucketing.
   */
  public static void reportEvent(Context context, String eventId, String tag, String value) {
    onEvent(context, eventId, tag, value);
  }

  /**
   * Only the event id is sent, with no attributes.
   */
  public static void trackSimpleEvent(Context context, String eventId) {
    onEvent(context, eventId);
  }

  public static String getDeviceId(Context context) {
    return getDeviceInfo(context);
  }
}
