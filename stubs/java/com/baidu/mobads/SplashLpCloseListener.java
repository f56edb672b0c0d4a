// Stand-in for the Baidu Mobads SDK's splash ad callbacks.
package com.baidu.mobads;

public interface SplashLpCloseListener {

  void onLpClosed();

  void onAdDismissed();

  void onAdFailed(String reason);

  void onAdPresent();

  void onAdClick();
}
