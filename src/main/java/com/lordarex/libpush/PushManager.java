package com.lordarex.libpush;

import android.app.Activity;
import android.content.Context;

/**
 * The app's names for Baidu push: start it and listen to it, through PHPushManager.
 */
public class PushManager {

  public interface PushListener {

    /** A push notification was clicked. */
    void onNotification(Context context, String message);

    /** A push notification arrived. */
    void onMessage(Context context, String message);

    /** A pass-through message arrived; the app shows it itself. */
    void onClick(Context context, String message);
  }

  public static void init(Activity activity) {
    PHPushManager.startPushService(activity);
  }

  /**
   * The names cross: a click reaches onNotification, an arrival onMessage, a pass-through message
   * onClick.
   */
  public static void setListener(final PushListener listener) {
    // The listener must not be null; it is called as each push event arrives.
    PHPushManager.registerPushListener(new PHPushManager.PHPushMessageListener() {
      @Override
      public void onNotificationClicked(Context context, String content) {
        listener.onNotification(context, content);
      }

      @Override
      public void onNotificationArrived(Context context, String content) {
        listener.onMessage(context, content);
      }

      @Override
      public void onPassThroughMessage(Context context, String content) {
        listener.onClick(context, content);
      }
    });
  }
}
