package com.lordarex.libnews.utils;

import android.content.res.Resources;

public class DisplayUtil {

  public static int dip2px(int dip) {
    // Adding 0.5 rounds: 3 dp at density 1.5 gives 5 px.
    return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }
}
