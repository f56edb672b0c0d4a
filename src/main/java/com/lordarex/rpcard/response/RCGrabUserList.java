/*
 * Wraps a list of RCGrabUser entries; the accessors are named rcGrabUsers while the field is
 * grabUsers.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class RCGrabUserList {

  private List<RCGrabUser> grabUsers;

  public List<RCGrabUser> getRcGrabUsers() {
    return grabUsers;
  }

  public void setRcGrabUsers(List<RCGrabUser> grabUsers) {
    this.grabUsers = grabUsers;
  }
}
