// Stand-in for the Baidu Mobads SDK's splash ad: building one starts a load, which answers
// "no ad" through onAdFailed, posted on the main looper.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

  public SplashAd(Context context, ViewGroup container, final SplashLpCloseListener listener,
      String placeId, boolean canClick) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onAdFailed("no ad");
      }
    });
  }
}
