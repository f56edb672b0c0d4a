// Stand-in for the AdView aggregator SDK's banner manager: keeps the configured placement keys.
package com.longyun.juhe_sdk.manager;

import android.content.Context;

import com.longyun.juhe_sdk.SDKConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AdViewBannerManager {

  private static AdViewBannerManager instance;

  private final Map<String, SDKConfiguration> placements = new HashMap<>();

  public static synchronized AdViewBannerManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdViewBannerManager();
    }
    return instance;
  }

  public void init(SDKConfiguration configuration, String key) {
    placements.put(key, configuration);
  }
}
