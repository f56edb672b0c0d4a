package com.lordarex.rpcard.response;

import java.util.List;

/**
 * Page of the user's invitees, with their total count.
 */
public class RCInviteeList {

  private Integer count;

  private List<RCInvitee> rcInviteeList;

  /**
   * Total of all invitees, so it can exceed the rows on this page.
   */
  public int getCount() {
    return count == null ? 0 : count;
  }

  /**
   * May be null; check before iterating.
   */
  public List<RCInvitee> getRcInviteeList() {
    return rcInviteeList;
  }
}
