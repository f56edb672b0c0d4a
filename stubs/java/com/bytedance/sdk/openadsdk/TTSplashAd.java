// Stand-in for the Pangle (bytedance openadsdk) SDK's splash ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

  View getSplashView();

  void setSplashInteractionListener(AdInteractionListener listener);

  interface AdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
  }
}
