/*
 * Base request that fetches an activity list with no credentials attached, and accepts a reply
 * only when it carries a list.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianGetActivityListParams;
import com.lordarex.rpcard.response.RPActivityList;

public abstract class ActivityListRequest extends
    ParallelRequest<MartianGetActivityListParams, RPActivityList> {

  public ActivityListRequest() {
    super(MartianGetActivityListParams.class, RPActivityList.class);
  }

  @Override
  public boolean onPreDataRecieved(RPActivityList result) {
    return validateActivityList(result);
  }
  

  /**
   * Rejects a null reply or a null activity list, while an empty list still goes on to the
   * superclass check.
   */
  public boolean validateActivityList(RPActivityList result) {
    if (result == null || result.getActivityList() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
