// Stand-in for the Baidu Mobads SDK's native ad; the stand-in never delivers one.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/**
 * Far fewer methods than the SDK's interface.
 */
public interface NativeResponse {

  String getTitle();

  String getDesc();

  List<String> getMultiPicUrls();

  String getImageUrl();

  String getIconUrl();

  String getBaiduLogoUrl();

  void recordImpression(View view);

  void handleClick(View view);
}
