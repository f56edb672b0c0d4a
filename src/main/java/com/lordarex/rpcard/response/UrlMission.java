package com.lordarex.rpcard.response;

/**
 * A URL mission shown on a screen: the page to open with its title, text and button label.
 */
public class UrlMission {

  private Integer type;

  private String title;

  private String desc;

  private String url;

  private String buttonText;

  /**
   * A missing type reads as 0; the strings have no fallback and may be null.
   */
  public int getType() {
    return type == null ? 0 : type;
  }

  public String getTitle() {
    return title;
  }

  public String getDesc() {
    return desc;
  }

  public String getUrl() {
    return url;
  }

  public String getButtonText() {
    return buttonText;
  }
}
