/*
 * Request without credentials for a list of grab users, accepting a reply only when that list is
 * present.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianRedpaperCardGrabUsersParams;
import com.lordarex.rpcard.response.RCGrabUserList;

public abstract class GrabUsersRequest extends
    ParallelRequest<MartianRedpaperCardGrabUsersParams, RCGrabUserList> {

  public GrabUsersRequest() {
    super(MartianRedpaperCardGrabUsersParams.class, RCGrabUserList.class);
  }

  @Override
  public boolean onPreDataRecieved(RCGrabUserList result) {
    return validateGrabUsers(result);
  }
  

  /**
   * Returns false when the reply or its list is null, while an empty list is passed on to the
   * superclass check.
   */
  public boolean validateGrabUsers(RCGrabUserList result) {
    if (result == null || result.getRcGrabUsers() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
