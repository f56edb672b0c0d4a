/*
 * Sends an authenticated MartianFinishInitMissionParams request through AuthTask and reads the
 * reply as a WithdrawMissionMoney.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianFinishInitMissionParams;
import com.lordarex.rpcard.response.WithdrawMissionMoney;

public abstract class FinishInitMissionAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWithdrawMissionMoney((WithdrawMissionMoney) result);
  }

  public FinishInitMissionAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianFinishInitMissionParams.class,
        WithdrawMissionMoney.class);
  }

  /**
   * Only the null case is decided here, returning false; any non-null WithdrawMissionMoney is
   * handed to the inherited onPreDataRecieved without its fields being read.
   */
  public boolean validateWithdrawMissionMoney(WithdrawMissionMoney snaplist) {
    if (snaplist == null) {
      return false;
    }
    return super.onPreDataRecieved(snaplist);
  }
}
