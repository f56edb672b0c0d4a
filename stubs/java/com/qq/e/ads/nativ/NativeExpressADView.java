// Stand-in for the GDT (com.qq.e) ad SDK's express ad view; the stand-in never delivers one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

  NativeExpressADView(Context context) {
    super(context);
  }

  public void render() {
  }

  public void destroy() {
    removeAllViews();
  }
}
