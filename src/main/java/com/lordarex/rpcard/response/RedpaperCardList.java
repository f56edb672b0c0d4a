/*
 * Wraps a list of RedpaperCard entries as one response object; null until the setter runs.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class RedpaperCardList {

  private List<RedpaperCard> redpaperCards;

  public List<RedpaperCard> getRedpaperCards() {
    return redpaperCards;
  }

  public void setRedpaperCards(List<RedpaperCard> redpaperCards) {
    this.redpaperCards = redpaperCards;
  }
}
