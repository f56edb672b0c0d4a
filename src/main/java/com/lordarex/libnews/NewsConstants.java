/*
 * Groups shared string constants under EXTRA_ and ACTION_ prefixes, plus a default page size of
 * 10, so other classes can refer to the same keys and values by name rather than repeating
 * literals.
 */
package com.lordarex.libnews;

public class NewsConstants {
  public static final String EXTRA_NEWS_ID = "NEWS_ID";
  public static final String EXTRA_TKEY = "TKEY";
  public static final String EXTRA_UKEY = "UKEY";
  public static final String EXTRA_CONTENT_URL = "CONTENT_URL";
  public static final String EXTRA_TRANSITION_ANIMATION_NEWS_PHOTOS = "TRANSITION_ANIMATION_NEWS_PHOTOS";

  public static final String ACTION_MENU_SHOW_HIDE = "MENU_SHOW_HIDE";
  public static final String ACTION_NEWS_LIST_TO_TOP = "NEWS_LIST_TO_TOP";

  public static final String EXTRA_CHANNEL_MINE = "CHANNEL_MINE";
  public static final String ACTION_NEWS_CHANNEL_CHANGED = "NEWS_CHANNEL_CHANGED";
  public static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
  public static final int DEFAULT_PAGE_SIZE = 10;
}
