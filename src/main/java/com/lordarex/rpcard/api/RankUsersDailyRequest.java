/*
 * Request without credentials for daily user rankings, parsed into a CoinsDetailList and accepted
 * only when that list is present.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianGetRankUsersDailyParams;
import com.lordarex.rpcard.response.CoinsDetailList;

public abstract class RankUsersDailyRequest extends
    ParallelRequest<MartianGetRankUsersDailyParams, CoinsDetailList> {

  public RankUsersDailyRequest() {
    super(MartianGetRankUsersDailyParams.class, CoinsDetailList.class);
  }

  @Override
  public boolean onPreDataRecieved(CoinsDetailList result) {
    return validateCoinsDetails(result);
  }
  

  /**
   * A null reply or a null inner list returns false, while an empty list still reaches the
   * superclass check.
   */
  public boolean validateCoinsDetails(CoinsDetailList result) {
    if (result == null || result.getCoinsDetailList() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
