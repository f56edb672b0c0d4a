// Stand-in for the TuiA "Fox" floating ad SDK's callbacks (com.lechuan.midunovel.view), which no
// registry serves.
package com.lechuan.midunovel.view;

public interface FoxListener {

  void onReceiveAd();

  void onFailedToReceiveAd();

  void onLoadFailed();

  void onCloseClick();

  void onAdClick();

  void onAdExposure();
}
