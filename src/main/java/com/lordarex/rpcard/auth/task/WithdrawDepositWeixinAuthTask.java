/*
 * Sends an authenticated MartianWithdrawDepositWeixinParams request through AuthTask and reads the
 * reply as an RPWithdrawOrder.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianWithdrawDepositWeixinParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class WithdrawDepositWeixinAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWeixinWithdrawOrder((RPWithdrawOrder) result);
  }

  public WithdrawDepositWeixinAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianWithdrawDepositWeixinParams.class,
        RPWithdrawOrder.class);
  }

  /**
   * A null order returns false before the superclass is called; a non-null RPWithdrawOrder goes to
   * the inherited check without its fields being inspected here.
   */
  public boolean validateWeixinWithdrawOrder(RPWithdrawOrder order) {
    if (order == null) {
      return false;
    }
    return super.onPreDataRecieved(order);
  }
}
