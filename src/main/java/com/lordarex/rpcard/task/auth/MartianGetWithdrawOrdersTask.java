/*
 * Declares an abstract authenticated HTTP task that fetches withdraw orders, parsed from JSON into
 * RPWithdrawOrderList, using the shared user manager singleton. Subclasses supply the remaining
 * callbacks.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

public abstract class MartianGetWithdrawOrdersTask extends
    MartianAuthHttpTask<MartianGetWithdrawOrdersParams, RPWithdrawOrderList> {

  public MartianGetWithdrawOrdersTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianGetWithdrawOrdersParams.class,
        new MartianJsonParser<RPWithdrawOrderList>(RPWithdrawOrderList.class));
  }

  @Override
  public boolean onPreDataRecieved(RPWithdrawOrderList data) {
    // Both a null response and a null order list return false. The superclass is consulted only
    // when the list itself is present, although it may be empty.
    if (data == null || data.getWithdrawOrders() == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }
}
