// Stand-in for the Xiaomi push SDK client, which no registry serves. Registering gives this
// install a registration id, kept in preferences, and reports it like the SDK does: a "register"
// command result broadcast to the app's PushMessageReceiver. Subscribing reports a
// "subscribe-topic" result the same way.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.UUID;

public final class MiPushClient {

  public static final String COMMAND_REGISTER = "register";
  public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

  private static final String PREFS = "mipush_stand_in";
  private static final String KEY_REG_ID = "reg_id";

  private MiPushClient() {
  }

  public static void registerPush(Context context, String appId, String appKey) {
    Context app = context.getApplicationContext();
    SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String regId = prefs.getString(KEY_REG_ID, null);
    // Xiaomi's SDK gets the registration id from its push servers; here a random UUID is made once
    // and reused.
    if (regId == null) {
      regId = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString(KEY_REG_ID, regId).apply();
    }
    Logger.log("register push: " + regId);
    app.sendBroadcast(PushMessageReceiver.messageIntent(app, PushMessageReceiver.KIND_COMMAND,
        new MiPushCommandMessage(COMMAND_REGISTER, 0, Arrays.asList(regId))));
  }

  public static void subscribe(Context context, String topic, String category) {
    Context app = context.getApplicationContext();
    Logger.log("subscribe topic: " + topic);
    app.sendBroadcast(PushMessageReceiver.messageIntent(app, PushMessageReceiver.KIND_COMMAND,
        new MiPushCommandMessage(COMMAND_SUBSCRIBE_TOPIC, 0, Arrays.asList(topic, category))));
  }
}
