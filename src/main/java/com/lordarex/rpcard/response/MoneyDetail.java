package com.lordarex.rpcard.response;

/**
 * A row of the total money rank: a rank row with the number of invitees.
 */
public class MoneyDetail extends BonusPoolRank {

  private Integer numInvitees;

  public int getNumInvitees() {
    // A missing count reads as 0, the same as no invitees.
    return numInvitees == null ? 0 : numInvitees;
  }
}
