/*
 * Sends an authenticated MartianDepositWithdrawMoneyAlipayParams request through AuthTask and
 * reads the reply as an RPWithdrawOrder.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianDepositWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class DepositWithdrawMoneyAlipayAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateAlipayDepositOrder((RPWithdrawOrder) result);
  }

  public DepositWithdrawMoneyAlipayAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianDepositWithdrawMoneyAlipayParams.class,
        RPWithdrawOrder.class);
  }

  /**
   * A null order returns false before the superclass is called; any non-null order, whatever its
   * contents, is passed to the inherited onPreDataRecieved unchanged.
   */
  public boolean validateAlipayDepositOrder(RPWithdrawOrder order) {
    if (order == null) {
      return false;
    }
    return super.onPreDataRecieved(order);
  }
}
