// Stand-in for the Pangle (bytedance openadsdk) SDK's ad manager: keeps its settings and creates
// ad loaders that answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

  private String appId;
  private String name;
  private int titleBarTheme;
  private boolean allowShowNotifiFromSDK;
  private boolean allowLandingPageShowWhenScreenLock;
  private TTGlobalAppDownloadListener globalAppDownloadListener;
  private int[] directDownloadNetworkType = new int[0];

  TTAdManager() {
  }

  public TTAdManager setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public TTAdManager setName(String name) {
    this.name = name;
    return this;
  }

  public TTAdManager setTitleBarTheme(int theme) {
    this.titleBarTheme = theme;
    return this;
  }

  public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
    this.allowShowNotifiFromSDK = allow;
    return this;
  }

  public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
    this.allowLandingPageShowWhenScreenLock = allow;
    return this;
  }

  public TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener listener) {
    this.globalAppDownloadListener = listener;
    return this;
  }

  public TTAdManager setDirectDownloadNetworkType(int... types) {
    this.directDownloadNetworkType = types == null ? new int[0] : types.clone();
    return this;
  }

  public TTAdNative createAdNative(Context context) {
    return new TTAdNative(context);
  }
}
