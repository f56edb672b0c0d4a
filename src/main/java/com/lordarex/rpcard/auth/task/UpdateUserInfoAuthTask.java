/*
 * Sends an authenticated MartianUpdateUserInfoParams request through AuthTask and reads the reply
 * as a MartianRPUser.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.request.auth.MartianUpdateUserInfoParams;

public abstract class UpdateUserInfoAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateUserInfo((MartianRPUser) result);
  }

  public UpdateUserInfoAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianUpdateUserInfoParams.class, MartianRPUser.class);
  }

  /**
   * A null MartianRPUser returns false without calling the superclass; a non-null one is judged by
   * the inherited onPreDataRecieved.
   */
  public boolean validateUserInfo(MartianRPUser rpUser) {
    if (rpUser == null) {
      return false;
    }
    return super.onPreDataRecieved(rpUser);
  }
}
