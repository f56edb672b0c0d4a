/*
 * Declares an abstract authenticated HTTP task that updates user info and parses the JSON reply
 * into MartianRPUser, with credentials from the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianUpdateUserInfoParams;

public abstract class MartianUpdateUserInfoTask extends
    MartianAuthHttpTask<MartianUpdateUserInfoParams, MartianRPUser> {

  public MartianUpdateUserInfoTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianUpdateUserInfoParams.class,
        new MartianJsonParser<MartianRPUser>(MartianRPUser.class));
  }

  @Override
  public boolean onPreDataRecieved(MartianRPUser data) {
    // A null user result returns false before the superclass sees it. Non-null results defer to
    // super.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }
}
