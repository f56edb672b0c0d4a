package com.lordarex.hbnews;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordarex.hbnews";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Qihu";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.1";
  public static final String PROVIDER_AUTHORITY = "com.lordarex.hbnews.application.KeywordsSuggestionProvider";
}
