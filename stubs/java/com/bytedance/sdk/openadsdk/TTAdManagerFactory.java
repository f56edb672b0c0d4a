// Stand-in for the Pangle (bytedance openadsdk) SDK, which no registry serves: hands out the one
// ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManagerFactory {

  private static TTAdManager instance;

  private TTAdManagerFactory() {
  }

  public static synchronized TTAdManager getInstance(Context context) {
    if (instance == null) {
      instance = new TTAdManager();
    }
    return instance;
  }
}
