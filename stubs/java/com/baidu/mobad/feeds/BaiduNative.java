// Stand-in for the Baidu Mobads SDK's native ad loader: a request answers "no ad" through
// onNativeFail, posted on the main looper.
package com.baidu.mobad.feeds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

  private final BaiduNativeNetworkListener listener;

  public BaiduNative(Activity activity, String posId, BaiduNativeNetworkListener listener) {
    this.listener = listener;
  }

  public void makeRequest(RequestParameters parameters) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // Always fails; the SDK fetches ads from its server.
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
      }
    });
  }

  public interface BaiduNativeNetworkListener {
    void onNativeFail(NativeErrorCode errorCode);

    void onNativeLoad(List<NativeResponse> ads);
  }
}
