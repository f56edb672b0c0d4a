package com.lordarex.rpauth.response;

/**
 * Reply to the start of a video: whether the user was already rewarded for it.
 */
public class MartianVideoPlayBefore {

  private Boolean playBefore;

  /**
   * A missing flag reads as false.
   */
  public boolean getPlayBefore() {
    return playBefore != null && playBefore;
  }
}
