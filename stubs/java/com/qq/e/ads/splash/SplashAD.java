// Stand-in for the GDT (com.qq.e) ad SDK's splash ad: building one starts a load, which answers
// "no ad" through onNoAD, posted on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

  public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
      final SplashADListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
      }
    });
  }
}
