/*
 * Base for auth tasks that fetch an RCInviteeList. The constructor wires the RPAuthManager
 * instance and the request and response classes into AuthTask. Received data is cast and screened
 * by handleInviteeList.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetInviteeCoinsRankParams;
import com.lordarex.rpcard.response.RCInviteeList;

public abstract class InviteeCoinsRankTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleInviteeList((RCInviteeList) data);
  }

  public InviteeCoinsRankTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetInviteeCoinsRankParams.class, RCInviteeList.class);
  }

  /**
   * Returns false if the response or getRcInviteeList() is null. An empty list goes on to
   * AuthTask's onPreDataRecieved.
   */
  public boolean handleInviteeList(RCInviteeList userData) {
    if (userData == null || userData.getRcInviteeList() == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
