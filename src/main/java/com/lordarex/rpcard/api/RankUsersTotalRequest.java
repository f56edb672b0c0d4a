/*
 * Request without credentials for total user rankings, parsed into a MoneyDetailList and accepted
 * only when that list is present.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianGetRankUsersTotalParams;
import com.lordarex.rpcard.response.MoneyDetailList;

public abstract class RankUsersTotalRequest extends
    ParallelRequest<MartianGetRankUsersTotalParams, MoneyDetailList> {

  public RankUsersTotalRequest() {
    super(MartianGetRankUsersTotalParams.class, MoneyDetailList.class);
  }

  @Override
  public boolean onPreDataRecieved(MoneyDetailList result) {
    return validateMoneyDetails(result);
  }
  

  /**
   * A null reply or a null inner list returns false, while an empty list still reaches the
   * superclass check.
   */
  public boolean validateMoneyDetails(MoneyDetailList result) {
    if (result == null || result.getMoneyDetailList() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
