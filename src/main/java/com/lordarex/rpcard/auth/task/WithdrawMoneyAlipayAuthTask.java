/*
 * Sends an authenticated MartianWithdrawMoneyAlipayParams request through AuthTask and reads the
 * reply as an RPWithdrawOrder.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class WithdrawMoneyAlipayAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    // A reply of another type throws ClassCastException at this cast; a null reply casts without
    // error and is refused by validateAlipayWithdrawOrder.
    return validateAlipayWithdrawOrder((RPWithdrawOrder) result);
  }

  public WithdrawMoneyAlipayAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianWithdrawMoneyAlipayParams.class,
        RPWithdrawOrder.class);
  }

  public boolean validateAlipayWithdrawOrder(RPWithdrawOrder order) {
    if (order == null) {
      return false;
    }
    return super.onPreDataRecieved(order);
  }
}
