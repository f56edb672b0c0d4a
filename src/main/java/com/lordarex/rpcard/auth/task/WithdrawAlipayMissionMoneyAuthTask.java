/*
 * Sends an authenticated WithdrawAlipayMissionMoneyParams request through AuthTask and expects an
 * Integer reply.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.WithdrawAlipayMissionMoneyParams;

public abstract class WithdrawAlipayMissionMoneyAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateAlipayMissionMoney((Integer) result);
  }

  public WithdrawAlipayMissionMoneyAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), WithdrawAlipayMissionMoneyParams.class, Integer.class);
  }

  /**
   * Only a null Integer returns false here; 0 or any other number is handed on to the inherited
   * onPreDataRecieved.
   */
  public boolean validateAlipayMissionMoney(Integer result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
