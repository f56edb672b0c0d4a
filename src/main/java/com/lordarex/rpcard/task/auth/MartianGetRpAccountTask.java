/*
 * Declares an abstract authenticated HTTP task that fetches the user's account, parsed from JSON
 * into MartianRPAccount, with login data taken from the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetRpaccountParams;

public abstract class MartianGetRpAccountTask extends
    MartianAuthHttpTask<MartianGetRpaccountParams, MartianRPAccount> {

  public MartianGetRpAccountTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianGetRpaccountParams.class,
        new MartianJsonParser<MartianRPAccount>(MartianRPAccount.class));
  }

  @Override
  public boolean onPreDataRecieved(MartianRPAccount data) {
    // A null parsed account returns false here. Any non-null value is passed on to the superclass
    // check.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }
}
