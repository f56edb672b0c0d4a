/*
 * Gives callers the ad manager and configures it once per process. getAdManager fetches the
 * factory instance on every call and stores it in the inherited adManager field. It runs
 * initAdManager only on the first call, with a check made both outside and inside a lock on
 * AdManagerHolder.class.
 */
package com.lordarex.hbnews.application;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.example.libtoutiao.config.AdManagerHolder;
import com.example.libtoutiao.service.GlobalDownloadListener;

public class ToutiaoAdManagerHolder extends AdManagerHolder {

  private static boolean initialized = false;

  public static TTAdManager getAdManager(Context context) {
    adManager = TTAdManagerFactory.getInstance(context);
    if (!initialized) {
      synchronized (AdManagerHolder.class) {
        if (!initialized) {
          // The second check inside the lock stops two threads that both saw false from
          // configuring twice.
          initAdManager(adManager, context);
          initialized = true;
        }
      }
    }
    return adManager;
  }

  private static void initAdManager(TTAdManager adManager, Context context) {
    // Chained setters pass the app id, name, title bar theme, notification and lock-screen landing
    // page flags, a download listener and a direct download network type.
    adManager.setAppId("YOUR_APP_ID")
        .setName("红包头条")
        .setTitleBarTheme(0)
        .setAllowShowNotifiFromSDK(true)
        .setAllowLandingPageShowWhenScreenLock(true)
        .setGlobalAppDownloadListener(new GlobalDownloadListener(context))
        .setDirectDownloadNetworkType(4);
  }

}
