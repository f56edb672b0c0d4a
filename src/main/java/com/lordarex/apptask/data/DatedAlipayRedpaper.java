/*
 * Holds a red packet together with the time of the response it came from; both fields are set
 * once, in the constructor, and only read afterwards.
 */
package com.lordarex.apptask.data;

public class DatedAlipayRedpaper {
  private AlipayRedpaper redpaper;// 当前抢的红包
  private long respTime;// 上次刷新请求的日期

  public DatedAlipayRedpaper(AlipayRedpaper redpaper, long respTime) {
    this.respTime = respTime;
    this.redpaper = redpaper;
  }

  public long getRespTime() {
    return respTime;
  }

  public AlipayRedpaper getAlipayRedpaper() {
    return redpaper;
  }
}
