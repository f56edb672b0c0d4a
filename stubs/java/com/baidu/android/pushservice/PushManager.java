// Stand-in for the Baidu push SDK, which no registry serves. Starting work binds this install: it
// gets a user id and channel id, kept in preferences, reported like the SDK does through an
// onBind broadcast to the app's PushMessageReceiver. Setting tags reports onSetTags the same way.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushManager {

  private static final String PREFS = "bdpush_stand_in";
  private static final String KEY_USER_ID = "user_id";
  private static final String KEY_CHANNEL_ID = "channel_id";

  private PushManager() {
  }

  public static void startWork(Context context, int loginType, String apiKey) {
    Context app = context.getApplicationContext();
    SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String userId = prefs.getString(KEY_USER_ID, null);
    String channelId = prefs.getString(KEY_CHANNEL_ID, null);
    if (userId == null || channelId == null) {
      // The ids are random and made locally; the SDK gets them from its service.
      userId = UUID.randomUUID().toString().replace("-", "");
      channelId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
      prefs.edit().putString(KEY_USER_ID, userId).putString(KEY_CHANNEL_ID, channelId).apply();
    }
    app.sendBroadcast(PushMessageReceiver.bindIntent(app, 0, apiKey, userId, channelId,
        UUID.randomUUID().toString()));
  }

  public static void setTags(Context context, List<String> newTags) {
    Context app = context.getApplicationContext();
    app.sendBroadcast(PushMessageReceiver.setTagsIntent(app, 0, newTags, new ArrayList<String>(),
        UUID.randomUUID().toString()));
  }
}
