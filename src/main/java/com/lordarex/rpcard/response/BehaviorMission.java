package com.lordarex.rpcard.response;

import java.util.List;

/**
 * A step of the withdraw mission: what to do, its state and progress, the URLs to open, and
 * whether its hint is unfolded on screen.
 */
public class BehaviorMission {

  private Integer type;

  private String title;

  private String desc;

  private String icon;

  private Integer status;

  private String progress;

  private List<String> urls;

  private Boolean isHintOpened;

  /**
   * A missing type or status reads as 0, the same as an explicit 0.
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

  public String getIcon() {
    return icon;
  }

  public int getStatus() {
    return status == null ? 0 : status;
  }

  public String getProgress() {
    return progress;
  }

  public List<String> getUrls() {
    return urls;
  }

  /**
   * Missing from the reply reads as folded; the screen sets this UI state through setIsHintOpened.
   */
  public boolean getIsHintOpened() {
    return isHintOpened == null ? false : isHintOpened;
  }

  public void setIsHintOpened(boolean isHintOpened) {
    this.isHintOpened = isHintOpened;
  }
}
