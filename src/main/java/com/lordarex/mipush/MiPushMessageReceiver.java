package com.lordarex.mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives Xiaomi push results and messages (declared in the manifest) and hands them to
 * MiPushInstance: the registration id is kept, messages go to its listener.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    // Result code 0 is success, and the first command argument is the registration id. A failed or
    // empty result leaves the kept id unchanged.
    if (message.getResultCode() == 0 && !message.getCommandArguments().isEmpty()) {
      MiPushInstance.getInstance().setMiRegId(message.getCommandArguments().get(0));
    }
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    // The type constant tells MiPushInstance which listener method to call.
    MiPushInstance.getInstance().handleMessage(MiPushInstance.PASS_THROUGH_MESSAGE, message);
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    MiPushInstance.getInstance().handleMessage(MiPushInstance.NOTIFICATION_ARRIVED, message);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    MiPushInstance.getInstance().handleMessage(MiPushInstance.NOTIFICATION_CLICKED, message);
  }
}
