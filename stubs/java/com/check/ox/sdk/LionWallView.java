// Stand-in for the TuiA "Lion" floating ad view: a load answers "no ad" through
// onFailedToReceiveAd, posted on the main looper; the view stays empty.
package com.check.ox.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LionWallView extends FrameLayout {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private LionListener listener;

  public LionWallView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(LionListener listener) {
    this.listener = listener;
  }

  public void loadAd(int slotId) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onFailedToReceiveAd();
        }
      }
    });
  }

  public void destroy() {
    listener = null;
    mainHandler.removeCallbacksAndMessages(null);
    removeAllViews();
  }
}
