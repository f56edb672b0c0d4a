package com.lordarex.apptask.data;

/**
 * Exposure report: the URL to hit and when the item was displayed; both fields may be null.
 */
public class DisplayReport {
  // expose report
  public String reporturl;

  // timestamp when displayed
  public Long reporttime;
}
