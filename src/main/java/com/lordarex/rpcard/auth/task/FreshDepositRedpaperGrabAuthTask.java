/*
 * Sends an authenticated MartianGrabFreshDepositRedpaperParams request through AuthTask and reads
 * the reply as MartianGrabCoins from the rpauth response package.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpcard.request.auth.MartianGrabFreshDepositRedpaperParams;

public abstract class FreshDepositRedpaperGrabAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateFreshDepositGrab((MartianGrabCoins) result);
  }

  public FreshDepositRedpaperGrabAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGrabFreshDepositRedpaperParams.class,
        MartianGrabCoins.class);
  }

  /**
   * A null MartianGrabCoins returns false before the superclass is reached; a non-null one is
   * judged by the inherited onPreDataRecieved.
   */
  public boolean validateFreshDepositGrab(MartianGrabCoins fresh) {
    if (fresh == null) {
      return false;
    }
    return super.onPreDataRecieved(fresh);
  }
}
