// Stand-in for the Umeng analytics SDK, which no registry serves: events are dropped, never sent
// anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

  private MobclickAgent() {
  }

  public static void onEvent(Context context, String eventId) {
  }

  public static void onEvent(Context context, String eventId, String label) {
  }

  public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
  }
}
