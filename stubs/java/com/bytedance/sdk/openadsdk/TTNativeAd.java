// Stand-in for the Pangle (bytedance openadsdk) SDK's native ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

  String getTitle();

  String getDescription();

  List<TTImage> getImageList();

  TTImage getIcon();

  void registerViewForInteraction(ViewGroup container, View clickView,
      AdInteractionListener listener);

  void setDownloadListener(TTAppDownloadListener listener);

  interface AdInteractionListener {
    void onAdClicked(View view, TTNativeAd ad);

    void onAdCreativeClick(View view, TTNativeAd ad);

    void onAdShow(TTNativeAd ad);
  }
}
