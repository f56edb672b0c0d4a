// Stand-in for the TuiA "Lion" floating ad SDK (com.check.ox.sdk), which no registry serves.
package com.check.ox.sdk;

import android.content.Context;

public final class LionSDK {

  private static Context appContext;

  private LionSDK() {
  }

  public static void init(Context application) {
    appContext = application.getApplicationContext();
  }
}
