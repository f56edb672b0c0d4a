// Stand-in for the AdView aggregator SDK's native ad manager: keeps the configured placement
// keys; a request answers "no ad" through onAdFailed, posted on the main looper.
package com.longyun.juhe_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.longyun.juhe_sdk.SDKConfiguration;
import com.longyun.juhe_sdk.interfaces.AdViewNativeListener;

import java.util.HashMap;
import java.util.Map;

public class AdViewNativeManager {

  private static AdViewNativeManager instance;

  private final Map<String, SDKConfiguration> placements = new HashMap<>();

  public static synchronized AdViewNativeManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdViewNativeManager();
    }
    return instance;
  }

  public void init(SDKConfiguration configuration, String key) {
    placements.put(key, configuration);
  }

  public void requestAd(Context context, final String key, int count,
      final AdViewNativeListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onAdFailed(placements.containsKey(key) ? "no ad" : "not initialised: " + key);
      }
    });
  }
}
