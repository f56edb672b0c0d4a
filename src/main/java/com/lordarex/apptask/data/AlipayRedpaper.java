package com.lordarex.apptask.data;

import java.util.Date;

/**
 * An Alipay red packet as the redpaper server lists it: {rpid, time, date, desc, iconUrl, passcode}.
 */
public class AlipayRedpaper {

  private int rpid;
  /**
   * time and date both hold a moment; nothing here keeps them in step.
   */
  private long time;
  private Date date;
  private String desc;
  private String iconUrl;
  private String passcode;

  public int getRpid() {
    return rpid;
  }

  public long getTime() {
    return time;
  }

  /**
   * Returns the stored Date itself, so changing it changes this redpaper.
   */
  public Date getDate() {
    return date;
  }

  public String getDesc() {
    return desc;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getPasscode() {
    return passcode;
  }
}
