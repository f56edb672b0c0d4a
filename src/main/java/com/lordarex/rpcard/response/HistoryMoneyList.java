/*
 * Wraps a list of HistoryMoney entries as one response object; it stays null until the setter
 * runs.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class HistoryMoneyList {

  private List<HistoryMoney> historyMoneyList;

  public List<HistoryMoney> getHistoryMoneyList() {
    return historyMoneyList;
  }

  public void setHistoryMoneyList(List<HistoryMoney> historyMoneyList) {
    this.historyMoneyList = historyMoneyList;
  }
}
