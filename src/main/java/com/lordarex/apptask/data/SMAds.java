package com.lordarex.apptask.data;

/**
 * snmi ads answer; only its code (0 = ok) is read.
 */
public class SMAds {

  /**
   * -1 until the answer sets it, so a missing code never reads as ok.
   */
  private int code = -1;

  public int getCode() {
    return code;
  }
}
