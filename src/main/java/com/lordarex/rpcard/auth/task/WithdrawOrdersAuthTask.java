/*
 * Sends an authenticated MartianGetWithdrawOrdersParams request through AuthTask and reads the
 * reply as an RPWithdrawOrderList.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

public abstract class WithdrawOrdersAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWithdrawOrders((RPWithdrawOrderList) result);
  }

  public WithdrawOrdersAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGetWithdrawOrdersParams.class,
        RPWithdrawOrderList.class);
  }

  public boolean validateWithdrawOrders(RPWithdrawOrderList orderList) {
    // Both checks are needed, since a list object whose getWithdrawOrders() is null is refused
    // too; an empty but non-null order list passes on to the inherited check.
    if (orderList == null || orderList.getWithdrawOrders() == null) {
      return false;
    }
    return super.onPreDataRecieved(orderList);
  }
}
