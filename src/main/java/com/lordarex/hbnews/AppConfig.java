/*
 * Compile-time build constants: a debug flag, the package id, build type, distribution channel,
 * version code and name, and the authority string of the keyword suggestions provider.
 */
package com.lordarex.hbnews;

public final class AppConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lordarex.hbnews";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "Tencent";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "1.9.3";
  public static final String SUGGESTIONS_PROVIDER = "com.lordarex.hbnews.application.KeywordsSuggestionProvider";
}
