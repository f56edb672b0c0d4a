// Stand-in for the Xiaomi push SDK's receiver base class. The app extends it and declares its
// subclass in the manifest for ACTION_RECEIVE_MESSAGE; the SDK (or a test, through messageIntent)
// broadcasts command results and messages to it, and onReceive hands each to its callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

  public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
  public static final String EXTRA_KIND = "mipush_kind";
  public static final String EXTRA_PAYLOAD = "mipush_payload";

  public static final String KIND_COMMAND = "command";
  public static final String KIND_PASS_THROUGH = "pass_through";
  public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
  public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";

  /** The broadcast that carries a message or command result of the given kind to the app. */
  public static Intent messageIntent(Context context, String kind, Serializable payload) {
    Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
    intent.setPackage(context.getPackageName());
    intent.putExtra(EXTRA_KIND, kind);
    intent.putExtra(EXTRA_PAYLOAD, payload);
    return intent;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
      return;
    }
    String kind = intent.getStringExtra(EXTRA_KIND);
    Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
    if (KIND_COMMAND.equals(kind) && payload instanceof MiPushCommandMessage) {
      MiPushCommandMessage command = (MiPushCommandMessage) payload;
      onCommandResult(context, command);
      if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
        onReceiveRegisterResult(context, command);
      }
    } else if (payload instanceof MiPushMessage) {
      MiPushMessage message = (MiPushMessage) payload;
      if (KIND_PASS_THROUGH.equals(kind)) {
        onReceivePassThroughMessage(context, message);
      } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
        onNotificationMessageArrived(context, message);
      } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
        onNotificationMessageClicked(context, message);
      }
    }
  }

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  public void onCommandResult(Context context, MiPushCommandMessage message) {
  }

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
  }
}
