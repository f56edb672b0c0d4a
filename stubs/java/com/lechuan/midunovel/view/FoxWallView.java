// Stand-in for the TuiA "Fox" floating ad view: a load answers "no ad" through
// onFailedToReceiveAd, posted on the main looper; the view stays empty.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FoxWallView extends FrameLayout {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private FoxListener listener;

  public FoxWallView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(FoxListener listener) {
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
