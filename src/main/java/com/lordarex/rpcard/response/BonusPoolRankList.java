/*
 * Carries a list of BonusPoolRank entries as one response object; the list stays null until set.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class BonusPoolRankList {

  private List<BonusPoolRank> bonusPoolRank;

  public List<BonusPoolRank> getBonusPoolRank() {
    return bonusPoolRank;
  }

  public void setBonusPoolRank(List<BonusPoolRank> bonusPoolRank) {
    this.bonusPoolRank = bonusPoolRank;
  }
}
