// Stand-in for the TuiA "Lion" floating ad SDK's callbacks.
package com.check.ox.sdk;

public interface LionListener {

  void onReceiveAd();

  void onFailedToReceiveAd();

  void onLoadFailed();

  void onCloseClick();

  void onAdClick();

  void onAdExposure();
}
