// Stand-in for the GDT (com.qq.e) ad SDK's custom native ad loader: a load answers "no ad"
// through onNoAD, posted on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAD {

  private final NativeAdListener listener;

  public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
    this.listener = listener;
  }

  public void loadAD(int count) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
      }
    });
  }

  public interface NativeAdListener {
    void onADLoaded(List<NativeADDataRef> ads);

    void onNoAD(AdError error);

    void onADStatusChanged(NativeADDataRef ad);

    void onADError(NativeADDataRef ad, AdError error);
  }
}
