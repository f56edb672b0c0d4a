package com.lordarex.libpush;

import android.content.Context;

/**
 * The app's names for the Baidu push ids kept by PHPushManager.
 */
public class PushHelper {

  /**
   * Saved by BDPushMessageReceiver on a successful bind.
   */
  public static String getUserId(Context context) {
    return PHPushManager.getBDPushUserId(context);
  }

  public static String getChannelId(Context context) {
    return PHPushManager.getBDPushChannelId(context);
  }
}
