package com.lordarex.apptask.data;

import java.util.List;

/**
 * One snmi native ad with its click and display report URLs.
 */
public class SMNativeAds {

  private String icon;
  private String title;
  private String desc;
  private String link;
  private String src;
  /**
   * Both report lists stay null until filled. Display reports are DisplayReport objects, while
   * click reports are plain URL strings.
   */
  private List<String> clickreport;
  private List<DisplayReport> displayreport;

  public String getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public String getDesc() {
    return desc;
  }

  public String getLink() {
    return link;
  }

  public String getSrc() {
    return src;
  }

  public List<String> getClickreport() {
    return clickreport;
  }

  public List<DisplayReport> getDisplayreport() {
    return displayreport;
  }
}
