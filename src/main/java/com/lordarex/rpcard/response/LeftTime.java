/*
 * Wraps a single remaining-time value; the getter returns null when unset.
 */
package com.lordarex.rpcard.response;

public class LeftTime {

  private Integer leftTime;

  public Integer getLeftTime() {
    return leftTime;
  }

  public void setLeftTime(Integer leftTime) {
    this.leftTime = leftTime;
  }
}
