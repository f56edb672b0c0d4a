package com.lordarex.appwall.response;

/**
 * One step of an app-wall task; status is "COMPLETED", "EXECUTABLE" or another state.
 */
public class MartianSubTask {

  private String content;
  private String status;
  private Integer coins;
  private Integer money;

  public String getContent() {
    return content;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Missing amounts read as 0, so totals over sub-tasks never unbox null.
   */
  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }
}
