// Stand-in for the yd promotion SDK's bootstrap (com.yd.launch), which no registry serves:
// starting it only records that it was started.
package com.yd.launch;

import android.content.Context;

public class Vincent {

  private static final Vincent INSTANCE = new Vincent();

  private boolean started;

  private Vincent() {
  }

  public static Vincent getInstance() {
    return INSTANCE;
  }

  public void start(Context context) {
    started = true;
  }
}
