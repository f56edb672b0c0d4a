// Stand-in for the Pangle (bytedance openadsdk) SDK's interstitial ad; the stand-in never
// delivers one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {

  void setAdInteractionListener(AdInteractionListener listener);

  int getInteractionType();

  void setDownloadListener(TTAppDownloadListener listener);

  void showInteractionAd(Activity activity);

  interface AdInteractionListener {
    void onAdClicked();

    void onAdShow();

    void onAdDismiss();
  }
}
