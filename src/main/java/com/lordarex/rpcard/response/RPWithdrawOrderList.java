package com.lordarex.rpcard.response;

import java.util.List;

/**
 * Wrapper for a withdraw order list; the getter returns null until a list is set.
 */
public class RPWithdrawOrderList {

  private List<RPWithdrawOrder> withdrawOrders;

  public List<RPWithdrawOrder> getWithdrawOrders() {
    return withdrawOrders;
  }

  public void setWithdrawOrders(List<RPWithdrawOrder> withdrawOrders) {
    this.withdrawOrders = withdrawOrders;
  }
}
