// Stand-in for the AdView aggregator SDK's splash ad callbacks.
package com.longyun.juhe_sdk.interfaces;

import android.view.ViewGroup;

public interface AdViewSplashListener {

  void onAdClick(String platform);

  void onAdDisplay(String platform);

  void onAdClose(String platform);

  void onAdFailed(String error);

  void onAdRecieved(String platform);

  void onAdSplashNotifyCallback(String placementId, ViewGroup container, int marginTop,
      int statusBarHeight);
}
