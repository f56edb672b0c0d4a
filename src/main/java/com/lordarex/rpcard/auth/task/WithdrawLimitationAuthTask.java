/*
 * Sends an authenticated MartianWithdrawLimitationParams request through AuthTask and reads the
 * reply as a WithdrawLimitation.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianWithdrawLimitationParams;
import com.lordarex.rpcard.response.WithdrawLimitation;

public abstract class WithdrawLimitationAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWithdrawLimitation((WithdrawLimitation) result);
  }

  public WithdrawLimitationAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianWithdrawLimitationParams.class,
        WithdrawLimitation.class);
  }

  /**
   * A null WithdrawLimitation returns false; a non-null one is passed to the inherited
   * onPreDataRecieved with none of its fields read here.
   */
  public boolean validateWithdrawLimitation(WithdrawLimitation limitation) {
    if (limitation == null) {
      return false;
    }
    return super.onPreDataRecieved(limitation);
  }
}
