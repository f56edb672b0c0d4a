package com.lordarex.appwall.task.auth;

import com.lordarex.appwall.request.auth.MartianClaimAppwallParams;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.auth.task.AuthTask;

/**
 * Claims an app-wall task's reward; the reply is the task in its new state.
 */
public abstract class ClaimAppwallRequest extends AuthTask {

  public ClaimAppwallRequest(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianClaimAppwallParams.class, MartianAppwallTask.class);
  }

  @Override
  public boolean onPreDataRecieved(Object data) {
    MartianAppwallTask result = (MartianAppwallTask) data;
    // A null reply is rejected, so handlers always receive the task in its state after the claim.
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
