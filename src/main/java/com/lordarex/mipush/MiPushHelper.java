package com.lordarex.mipush;

/**
 * The app's name for the Xiaomi registration id kept by MiPushInstance.
 */
public class MiPushHelper {

  private static final MiPushHelper instance = new MiPushHelper();

  public static MiPushHelper getInstance() {
    return instance;
  }

  /**
   * MiPushMessageReceiver sets this after a successful registration result.
   */
  public String getRegId() {
    return MiPushInstance.getInstance().getMiRegId();
  }
}
