/*
 * Wraps a list of HistoryDeposit entries as one response object; the setter keeps the caller's
 * list reference.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class HistoryDepositList {

  private List<HistoryDeposit> historyDepositList;

  public List<HistoryDeposit> getHistoryDepositList() {
    return historyDepositList;
  }

  public void setHistoryDepositList(List<HistoryDeposit> historyDepositList) {
    this.historyDepositList = historyDepositList;
  }
}
