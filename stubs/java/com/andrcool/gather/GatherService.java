// Stand-in for the andrcool data-collection SDK, which no registry serves: starting it collects
// and sends nothing.
package com.andrcool.gather;

import android.content.Context;

public final class GatherService {

  private static boolean started;

  private GatherService() {
  }

  public static void start(Context context) {
    started = true;
  }
}
