package com.lordarex.rpcard.response;

/**
 * A withdraw order: money in cents, creation time, status (-1 failed, 2 paid) with its message,
 * type, payment type (0 Alipay, 4 WeChat) and the nickname shown in public feeds.
 */
public class RPWithdrawOrder {

  private Integer money;

  private Long createdOn;

  private Integer wostatus;

  private String womsg;

  private Integer wotype;

  private Integer paymentType;

  private String nickname;

  public int getMoney() {
    return money == null ? 0 : money;
  }

  /**
   * Stays boxed, so an order without a time gives null rather than 0.
   */
  public Long getCreatedOn() {
    return createdOn;
  }

  public int getWostatus() {
    // A missing status reads as 0, which is neither failed (-1) nor paid (2).
    return wostatus == null ? 0 : wostatus;
  }

  public String getWomsg() {
    return womsg;
  }

  public int getWotype() {
    return wotype == null ? 0 : wotype;
  }

  /**
   * A missing payment type reads as 0, the same value as Alipay.
   */
  public int getPaymentType() {
    return paymentType == null ? 0 : paymentType;
  }

  public String getNickname() {
    return nickname;
  }
}
