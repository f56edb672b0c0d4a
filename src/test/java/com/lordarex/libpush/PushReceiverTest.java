package com.lordarex.libpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.lordarex.libmars.TestApp;
import com.lordarex.mipush.MiPushHelper;
import com.lordarex.mipush.MiPushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push SDKs' registrations reach the app's receivers, which keep the ids; Xiaomi's messages
 * reach the app's listener by their kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushReceiverTest {

  /**
   * Each call is prefixed by its method, so the assertion checks which callback got which message
   * and in what order.
   */
  static class Recorder implements MiPushManager.MiPushListener {
    final List<String> calls = new ArrayList<>();

    public void onNotification(Context context, String message) {
      calls.add("notification:" + message);
    }

    public void onMessage(Context context, String message) {
      calls.add("arrived:" + message);
    }

    public void onClick(Context context, String message) {
      calls.add("show:" + message);
    }
  }

  private final Context app = RuntimeEnvironment.getApplication();

  private void idle() {
    // Broadcasts and posted work run only when the main looper is idled.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void miPushRegistersAndDeliversMessages() {
    Recorder recorder = new Recorder();
    MiPushManager.getInstance().setListener(recorder);
    // The app id and key are empty, and a reg id is still expected.
    MiPushManager.getInstance().register(app, "", "");
    idle();
    assertNotNull(MiPushHelper.getInstance().getRegId());

    app.sendBroadcast(com.xiaomi.mipush.sdk.PushMessageReceiver.messageIntent(app,
        com.xiaomi.mipush.sdk.PushMessageReceiver.KIND_PASS_THROUGH, new MiPushMessage("{\"a\":1}")));
    app.sendBroadcast(com.xiaomi.mipush.sdk.PushMessageReceiver.messageIntent(app,
        com.xiaomi.mipush.sdk.PushMessageReceiver.KIND_NOTIFICATION_CLICKED, new MiPushMessage("n")));
    idle();
    // The expected mapping: the pass-through message is recorded by onClick, and the clicked
    // notification by onNotification.
    assertEquals(Arrays.asList("show:{\"a\":1}", "notification:n"), recorder.calls);
  }

  /** Its messages take the path of PushNewsTest's; the ids it binds are kept for the app. */
  @Test
  public void baiduPushBindsAndKeepsItsIds() {
    PushManager.init(Robolectric.buildActivity(Activity.class).setup().get());
    // The ids come back through a bind broadcast, so the looper must run before they are read.
    idle();
    assertFalse(PushHelper.getUserId(app).isEmpty());
    assertFalse(PushHelper.getChannelId(app).isEmpty());
  }
}
