// Stand-in for the GDT (com.qq.e) ad SDK's custom native ad data; the stand-in never delivers one.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {

  String getTitle();

  String getDesc();

  List<String> getImgList();

  String getImgUrl();

  void onExposured(View view);

  void onClicked(View view);
}
