package com.lordarex.mipush;

import android.content.Context;

/**
 * The app's names for Xiaomi push: register and listen, through MiPushInstance.
 */
public class MiPushManager {

  private static final MiPushManager instance = new MiPushManager();

  public interface MiPushListener {

    /** A push notification was clicked. */
    void onNotification(Context context, String message);

    /** A push notification arrived. */
    void onMessage(Context context, String message);

    /** A pass-through message arrived; the app shows it itself. */
    void onClick(Context context, String message);
  }

  public static MiPushManager getInstance() {
    return instance;
  }

  /**
   * Delegates to MiPushInstance, which keeps the ids.
   */
  public void register(Context context, String appId, String appKey) {
    MiPushInstance.getInstance().init(context, appId, appKey);
  }

  /**
   * Each call registers a new wrapper, and listener must be non-null. The names are remapped:
   * clicked goes to onNotification, arrived to onMessage, pass-through to onClick.
   */
  public void setListener(final MiPushListener listener) {
    MiPushInstance.getInstance().registerMsgListener(new MiPushInstance.MiPushMessageListener() {
      @Override
      public void onNotificationClicked(Context context, String msgJson) {
        listener.onNotification(context, msgJson);
      }

      @Override
      public void onNotificationArrived(Context context, String msgJson) {
        listener.onMessage(context, msgJson);
      }

      @Override
      public void onPassThroughMessage(Context context, String msgJson) {
        listener.onClick(context, msgJson);
      }
    });
  }
}
