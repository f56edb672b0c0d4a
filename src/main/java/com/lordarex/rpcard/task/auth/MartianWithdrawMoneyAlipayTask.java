/*
 * Declares an abstract authenticated HTTP task that submits an Alipay withdrawal. It parses the
 * JSON reply into one RPWithdrawOrder, using credentials from the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class MartianWithdrawMoneyAlipayTask extends
    MartianAuthHttpTask<MartianWithdrawMoneyAlipayParams, RPWithdrawOrder> {

  public MartianWithdrawMoneyAlipayTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianWithdrawMoneyAlipayParams.class,
        new MartianJsonParser<RPWithdrawOrder>(RPWithdrawOrder.class));
  }

  @Override
  public boolean onPreDataRecieved(RPWithdrawOrder data) {
    // A null order returns false here. Only a non-null order is passed to super.onPreDataRecieved.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }

}
