// Stand-in for the AdView aggregator SDK's native ad callbacks.
package com.longyun.juhe_sdk.interfaces;

import java.util.ArrayList;

public interface AdViewNativeListener {

  void onAdRecieved(String platform, ArrayList ads);

  void onAdStatusChanged(String platform, int status);

  void onAdFailed(String error);
}
