/*
 * Authorized request for withdraw mission money, built with the manager from
 * RPAuthManager.onStart(), that rejects a null reply before the superclass check.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.MartianGetInitMissionMoneyParams;
import com.lordarex.rpcard.response.WithdrawMissionMoney;

public abstract class InitMissionMoneyRequest extends
    AuthorizedRequest<MartianGetInitMissionMoneyParams, WithdrawMissionMoney> {

  public InitMissionMoneyRequest() {
    super(RPAuthManager.onStart(), MartianGetInitMissionMoneyParams.class, WithdrawMissionMoney.class);
  }

  @Override
  public boolean onPreDataRecieved(WithdrawMissionMoney result) {
    return validateMissionMoney(result);
  }
  

  /**
   * No field of the reply is checked, so a non-null reply with empty content reaches the
   * superclass check unchanged.
   */
  public boolean validateMissionMoney(WithdrawMissionMoney result) {
    if (result == null) {
      return false;
    }
    
    return super.onPreDataRecieved(result);
  }

}
