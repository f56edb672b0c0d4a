/*
 * Wraps a list of MoneyDetail records as one response object; the list is null until set.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class MoneyDetailList {

  private List<MoneyDetail> moneyDetailList;

  public List<MoneyDetail> getMoneyDetailList() {
    return moneyDetailList;
  }

  public void setMoneyDetailList(List<MoneyDetail> moneyDetailList) {
    this.moneyDetailList = moneyDetailList;
  }
}
