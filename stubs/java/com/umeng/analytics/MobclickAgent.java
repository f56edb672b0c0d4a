// Stand-in for the Umeng analytics SDK, which no registry serves: events are kept in memory (the
// latest MAX_EVENTS) and never sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {

  private static final int MAX_EVENTS = 200;
  private static final Deque<String> events = new ArrayDeque<>();

  private MobclickAgent() {
  }

  public static void onEvent(Context context, String eventId) {
    keep(eventId, Collections.<String, String>emptyMap());
  }

  public static void onEvent(Context context, String eventId, String label) {
    Map<String, String> map = new HashMap<>();
    map.put("label", label);
    keep(eventId, map);
  }

  public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    keep(eventId, attributes);
  }

  private static void keep(String eventId, Map<String, String> attributes) {
    synchronized (events) {
      if (events.size() >= MAX_EVENTS) {
        events.removeFirst();
      }
      events.addLast(eventId + " " + attributes);
    }
  }
}
