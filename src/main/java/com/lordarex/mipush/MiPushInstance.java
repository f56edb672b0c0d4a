/*
 * Lazily created singleton around the Xiaomi MiPush SDK. init stores the context and app
 * credentials, registers for push only in the app's main process, routes SDK logging to Logcat,
 * and creates a Handler that forwards events to the single registered listener. handleMessage
 * wraps an SDK message's content string in an android Message tagged with one of the three type
 * constants, so listener callbacks run on the looper of the thread that called init rather than on
 * the caller's thread. init must run before handleMessage, which otherwise throws
 * IllegalStateException.
 */
package com.lordarex.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordarex.libmars.common.ConfigSingleton;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MiPushInstance {
  private static MiPushInstance instance = null;

  private Context context;
  private String miAppId;
  private String miAppKey;
  private String miRegId;

  /**
   * Message.what codes for handleMessage; any other code reaches the Handler, matches no case and
   * is dropped.
   */
  public static final int NOTIFICATION_CLICKED = 1;
  public static final int NOTIFICATION_ARRIVED = 2;
  public static final int PASS_THROUGH_MESSAGE = 3;

  private MiPushMessageListener listener;

  private Handler handler;

  public final static String TAG = MiPushInstance.class.getName();

  public static MiPushInstance getInstance() {
    if (instance == null) {
      instance = new MiPushInstance();
    }
    return instance;
  }

  public void init(Context context, String appId, String appKey) {
    this.context = context;
    this.miAppId = appId;
    this.miAppKey = appKey;
    if (shouldInit()) {
      // When shouldInit is false, registration is skipped, but the logger and Handler below are
      // still set up, so messages can still be dispatched.
      MiPushClient.registerPush(context, appId, appKey);
    }

    LoggerInterface newLogger = new LoggerInterface() {

      @Override
      public void setTag(String tag) {
      }

      @Override
      public void log(String content, Throwable t) {
        Log.d(TAG, content, t);
      }

      @Override
      public void log(String content) {
        Log.d(TAG, content);
      }
    };
    Logger.setLogger(context, newLogger);

    // The no-argument Handler binds to the looper of the thread calling init, so that thread needs
    // a looper, and listener callbacks are delivered on it.
    handler = new Handler() {
      @Override
      public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
          case NOTIFICATION_CLICKED:
            // Events that arrive while no listener is registered are dropped.
            if (listener != null) {
              listener.onNotificationClicked(MiPushInstance.this.context, (String) msg.obj);
            }
            break;
          case NOTIFICATION_ARRIVED:
            if (listener != null) {
              listener.onNotificationArrived(MiPushInstance.this.context, (String) msg.obj);
            }
            break;
          case PASS_THROUGH_MESSAGE:
            if (listener != null) {
              listener.onPassThroughMessage(MiPushInstance.this.context, (String) msg.obj);
            }
        }
      }
    };
  }

  public void handleMessage(int type, MiPushMessage msg) {
    // Throws unless init stored all three values; the handler is created in init, so this check
    // also keeps handler from being null below.
    checkInit();
    Message message = Message.obtain();
    message.what = type;
    // Only the message content is passed on; the Handler casts it back to String.
    message.obj = msg.getContent();
    handler.sendMessage(message);
  }

  // Registers only from the main process, not from push service processes.
  private boolean shouldInit() {
    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = getPackageName();
    int myPid = android.os.Process.myPid();
    // The current process qualifies only if its pid appears with a name equal to the package name,
    // which is Android's default main-process name.
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  public String getPackageName() {
    return context.getPackageName();
  }

  public void checkInit() {
    if (context == null || miAppId == null || miAppKey == null) {
      throw new IllegalStateException("Please init mipush first.");
    }
  }

  public void setMiRegId(String mRegId) {
    miRegId = mRegId;
  }

  public String getMiRegId() {
    return miRegId;
  }

  public void setUserAccount() {
    // Subscribes to a topic equal to the app id from ConfigSingleton, using the context stored by
    // init.
    MiPushClient.subscribe(context, ConfigSingleton.getInstance().getAppKey().appid, null);
  }

  public static interface MiPushMessageListener {
    void onNotificationClicked(Context context, String msgJson);

    void onNotificationArrived(Context context, String msgJson);

    void onPassThroughMessage(Context context, String msgJson);
  }

  public void registerMsgListener(MiPushMessageListener listener) {
    // Replaces any earlier listener; the Handler reads this field on each message, so a listener
    // can be registered after init.
    this.listener = listener;
  }
}
