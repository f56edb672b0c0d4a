/*
 * Request without credentials for all withdraw orders, accepted only when the reply carries an
 * order list.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianGetAllWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

public abstract class WithdrawOrderListRequest extends
    ParallelRequest<MartianGetAllWithdrawOrdersParams, RPWithdrawOrderList> {

  public WithdrawOrderListRequest() {
    super(MartianGetAllWithdrawOrdersParams.class, RPWithdrawOrderList.class);
  }

  @Override
  public boolean onPreDataRecieved(RPWithdrawOrderList result) {
    return validateWithdrawOrders(result);
  }
  

  /**
   * Returns false for a null reply or a null order list, while an empty list still reaches the
   * superclass check.
   */
  public boolean validateWithdrawOrders(RPWithdrawOrderList result) {
    if (result == null || result.getWithdrawOrders() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
