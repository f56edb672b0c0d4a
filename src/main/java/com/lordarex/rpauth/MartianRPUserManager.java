package com.lordarex.rpauth;

/**
 * The older names of the time and share helpers of RPAuthManager2, kept for their callers.
 */
public class MartianRPUserManager {

  public static long getCurrentTime() {
    return RPAuthManager2.getCurrentTime();
  }

  public static boolean timeIsReady(Long serverTime) {
    return RPAuthManager2.isTimeReached(serverTime);
  }

  public static long getTargetTime(long serverTime) {
    return RPAuthManager2.toLocalTime(serverTime);
  }

  public static String getShortNickname(String nickname) {
    return RPAuthManager2.formatNickname(nickname);
  }

  public static String getInviteShareTitle() {
    return RPAuthManager2.getInviteShareTitle();
  }

  public static String getInveteShareContent() {
    return RPAuthManager2.getInviteShareContent();
  }
}
