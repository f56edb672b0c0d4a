/*
 * Base for auth tasks that fetch a MartianRPAccount. The constructor passes the RPAuthManager
 * instance and the params and response classes to AuthTask. Data is cast and sent through
 * handleRpAccount, which fetchRpAccount in RpCardUtils relies on.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.request.auth.MartianGetRpaccountParams;

public abstract class RpAccountTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleRpAccount((MartianRPAccount) data);
  }

  public RpAccountTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetRpaccountParams.class, MartianRPAccount.class);
  }

  /**
   * Only a non-null account reaches AuthTask's hook; null yields false.
   */
  public boolean handleRpAccount(MartianRPAccount userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
