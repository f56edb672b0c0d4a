/*
 * Sends an authenticated MartianWithdrawMoneyWeixinParams request through AuthTask and reads the
 * reply as an RPWithdrawOrder.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyWeixinParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class WithdrawMoneyWeixinAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWeixinMoneyOrder((RPWithdrawOrder) result);
  }

  public WithdrawMoneyWeixinAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianWithdrawMoneyWeixinParams.class,
        RPWithdrawOrder.class);
  }

  /**
   * A null order returns false without reaching the superclass; any non-null order is judged by
   * the inherited onPreDataRecieved.
   */
  public boolean validateWeixinMoneyOrder(RPWithdrawOrder order) {
    if (order == null) {
      return false;
    }
    return super.onPreDataRecieved(order);
  }
}
