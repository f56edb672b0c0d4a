/*
 * Wraps a list of CoinsDetail records as one response object; the setter stores the given list
 * reference as is.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class CoinsDetailList {

  private List<CoinsDetail> coinsDetailList;

  public List<CoinsDetail> getCoinsDetailList() {
    return coinsDetailList;
  }

  public void setCoinsDetailList(List<CoinsDetail> coinsDetailList) {
    this.coinsDetailList = coinsDetailList;
  }
}
