// Stand-in for the Pangle wrapper module's manager holder (com.example.libtoutiao, not in the
// checkout): the static slot that the app's ToutiaoAdManagerHolder fills and reads.
package com.example.libtoutiao.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class AdManagerHolder {

  protected static TTAdManager adManager;

  /** The manager set by a subclass; the SDK's own manager when none was set yet. */
  public static TTAdManager get() {
    if (adManager == null) {
      adManager = TTAdManagerFactory.getInstance(null);
    }
    return adManager;
  }

  public static TTAdManager getInstance() {
    return get();
  }
}
