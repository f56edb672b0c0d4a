// Stand-in for the Pangle (bytedance openadsdk) SDK's ad loader: every load answers "no ad"
// through the listener's onError, posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

  /** Error code the stand-in reports: no ad to fill the slot. */
  public static final int ERROR_NO_AD = 20001;
  private static final String NO_AD_MESSAGE = "no ad";

  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  TTAdNative(Context context) {
    this.context = context;
  }

  public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
      }
    });
  }

  /**
   * timeoutMs is ignored, so onTimeout never fires here; Pangle calls it when a load outlasts that
   * time.
   */
  public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
      }
    });
  }

  public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
      }
    });
  }

  public interface FeedAdListener {
    void onError(int code, String message);

    void onFeedAdLoad(List<TTFeedAd> ads);
  }

  public interface SplashAdListener {
    void onError(int code, String message);

    void onTimeout();

    void onSplashAdLoad(TTSplashAd ad);
  }

  public interface InteractionAdListener {
    void onError(int code, String message);

    void onInteractionAdLoad(TTInteractionAd ad);
  }
}
