// Stand-in for the Baidu Mobads SDK, which no registry serves: global ad settings.
package com.baidu.mobads;

public final class AdSettings {

  private static boolean supportHttps;

  private AdSettings() {
  }

  public static void setSupportHttps(boolean support) {
    supportHttps = support;
  }
}
