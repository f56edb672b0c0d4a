/*
 * One deposit-history entry: amount, creation time and type; a null amount or time reads as 0.
 */
package com.lordarex.rpcard.response;

public class HistoryDeposit {

  private Integer deposit;
  private Long createdOn;
  private String depositType;

  public int getDeposit() {
    return deposit == null ? 0 : deposit;
  }

  public void setDeposit(Integer deposit) {
    this.deposit = deposit;
  }

  /**
   * The ternary promotes 0 to long, so the boxed Long returned is 0L, never null.
   */
  public Long getCreatedOn() {
    return createdOn == null ? 0 :createdOn;
  }

  public void setCreatedOn(Long createdOn) {
    this.createdOn = createdOn;
  }

  public String getDepositType() {
    return depositType;
  }

  public void setDepositType(String depositType) {
    this.depositType = depositType;
  }
}
