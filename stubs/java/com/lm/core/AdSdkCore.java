// Stand-in for the lm video-ad SDK core (com.lm.core), which no registry serves. It has no videos:
// nothing is ever ready to play, and a play request answers "no ad" with an MSG_PLAY_FAILED
// message (obj: the reason) sent to the caller's Handler.
package com.lm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class AdSdkCore {

  /** Sent to the ready handler when videos can be played. */
  public static final int MSG_READY = 1;
  /** Sent to the play handler when a video was watched to its end. */
  public static final int MSG_PLAY_FINISHED = 2;
  /** Sent to the play handler when no video could be played; obj is the reason. */
  public static final int MSG_PLAY_FAILED = 3;

  private AdSdkCore() {
  }

  /** The SDK's settings, which the caller may add to; nothing reads them. */
  public static Map<String, String> getConfig(Context context) {
    return new HashMap<>();
  }

  public static Object createSdkObject(Context context) {
    return new Object();
  }

  public static Object createSdkObjectWithKeys(Context context, String juhe, String channel,
      String code) {
    return new Object();
  }

  /** Never ready: the handler gets no MSG_READY. */
  public static void registerReadyHandler(Context context, Handler handler) {
  }

  public static boolean isCanPlay(Context context) {
    return false;
  }

  public static boolean isCanPlayJuhe(Context context, String juhe) {
    return false;
  }

  public static void play(Context context, String method, boolean dialog, Handler handler) {
    sendNoAd(handler);
  }

  public static void playJuhe(Context context, String method, boolean dialog, Handler handler,
      String juhe) {
    sendNoAd(handler);
  }

  public static void setDebugMode(Context context, boolean debug) {
  }

  private static void sendNoAd(Handler handler) {
    if (handler != null) {
      handler.sendMessage(Message.obtain(handler, MSG_PLAY_FAILED, "no ad"));
    }
  }
}
