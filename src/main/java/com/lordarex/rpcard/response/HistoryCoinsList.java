/*
 * Wraps the coin history as a list of HistoryCoins entries in one object; the list is null until
 * the setter is called.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class HistoryCoinsList {

  private List<HistoryCoins> historyCoinsList;

  public List<HistoryCoins> getHistoryCoinsList() {
    return historyCoinsList;
  }

  public void setHistoryCoinsList(List<HistoryCoins> historyCoinsList) {
    this.historyCoinsList = historyCoinsList;
  }
}
