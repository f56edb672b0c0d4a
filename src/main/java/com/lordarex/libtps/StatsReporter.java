package com.lordarex.libtps;

import android.content.Context;

/**
 * The event name the WeChat group screen uses, on the Umeng events of UmengStats.
 */
public class StatsReporter extends UmengStats {

  /**
   * Only the event id is sent, with no attributes.
   */
  public static void reportWeixinGroupEvent(Context context, String eventId) {
    onEvent(context, eventId);
  }
}
