// Stand-in for the GDT (com.qq.e) ad SDK's express ad loader: a load answers "no ad" through
// onNoAD, posted on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

  private final NativeExpressADListener listener;

  public NativeExpressAD(Context context, ADSize size, String appId, String posId,
      NativeExpressADListener listener) {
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

  public interface NativeExpressADListener {
    void onNoAD(AdError error);

    void onADLoaded(List<NativeExpressADView> views);

    void onRenderFail(NativeExpressADView view);

    void onRenderSuccess(NativeExpressADView view);

    void onADExposure(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);

    void onADLeftApplication(NativeExpressADView view);

    void onADOpenOverlay(NativeExpressADView view);

    void onADCloseOverlay(NativeExpressADView view);
  }
}
