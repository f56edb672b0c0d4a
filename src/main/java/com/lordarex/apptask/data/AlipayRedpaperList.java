package com.lordarex.apptask.data;

import java.util.List;

/**
 * {"redpapers":[AlipayRedpaper...]}.
 */
public class AlipayRedpaperList {

  private List<AlipayRedpaper> redpapers;

  /**
   * Null when nothing was filled in; never defaults to an empty list.
   */
  public List<AlipayRedpaper> getRedpapers() {
    return redpapers;
  }
}
