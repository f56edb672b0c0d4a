// Stand-in for the AdView aggregator SDK's splash ad manager: keeps the configured placement
// keys; a request answers "no ad" through onAdFailed, posted on the main looper.
package com.longyun.juhe_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.longyun.juhe_sdk.SDKConfiguration;
import com.longyun.juhe_sdk.interfaces.AdViewSplashListener;

import java.util.HashMap;
import java.util.Map;

public class AdViewSplashManager {

  private static AdViewSplashManager instance;

  private final Map<String, SDKConfiguration> placements = new HashMap<>();

  public static synchronized AdViewSplashManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdViewSplashManager();
    }
    return instance;
  }

  public void init(SDKConfiguration configuration, String key) {
    placements.put(key, configuration);
  }

  public void requestAd(Context context, final String key, ViewGroup container,
      final AdViewSplashListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onAdFailed(placements.containsKey(key) ? "no ad" : "not initialised: " + key);
      }
    });
  }
}
