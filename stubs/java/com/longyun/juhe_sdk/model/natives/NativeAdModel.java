// Stand-in for the AdView aggregator SDK's native ad; the stand-in never delivers one.
package com.longyun.juhe_sdk.model.natives;

import android.view.View;

import java.util.List;

public interface NativeAdModel {

  String getTitle();

  String getDescription();

  List<String> getMultiPicUrls();

  String getImageUrl();

  void onDisplay(View view);

  void onClick(View view);
}
