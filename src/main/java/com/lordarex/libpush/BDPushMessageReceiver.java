package com.lordarex.libpush;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Receives Baidu push results and messages (declared in the manifest) and hands them to
 * PHPushManager: the bound ids are kept, messages go to its listener.
 */
public class BDPushMessageReceiver extends PushMessageReceiver {

  @Override
  public void onBind(Context context, int errorCode, String appId, String userId,
      String channelId, String requestId) {
    // Ids are kept only on a successful bind; a failed one leaves any earlier ids.
    if (errorCode == 0) {
      PHPushManager.saveBDPushToken(context, userId, channelId);
    }
  }

  @Override
  public void onMessage(Context context, String message, String customContent) {
    // Only the message goes on; customContent is dropped.
    PHPushManager.onPassThroughMessage(context, message);
  }

  @Override
  public void onNotificationArrived(Context context, String title, String description,
      String customContent) {
    // Only the custom content goes on, not the title or description.
    PHPushManager.onNotificationArrived(context, customContent);
  }

  @Override
  public void onNotificationClicked(Context context, String title, String description,
      String customContent) {
    PHPushManager.onNotificationClicked(context, customContent);
  }
}
