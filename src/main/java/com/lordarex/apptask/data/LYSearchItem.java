package com.lordarex.apptask.data;

/**
 * One search word and the URL it opens.
 */
public class LYSearchItem {

  /**
   * Nothing here sets word or url; both start null.
   */
  private String word;
  private String url;

  public String getWord() {
    return word;
  }

  public String getUrl() {
    return url;
  }
}
