/*
 * Abstract HTTP task that sends MartianGetNewsItemsParams and parses the JSON reply into an
 * RPNewsItemList, rejecting replies that lack a list.
 */
package com.lordarex.libnews.task;

import com.lordarex.libnews.request.MartianGetNewsItemsParams;
import com.lordarex.libnews.response.RPNewsItemList;

public abstract class MartianGetNewsItemsTask
    extends RPNewsHttpTask<MartianGetNewsItemsParams, RPNewsItemList> {
  public MartianGetNewsItemsTask() {
    super(
        MartianGetNewsItemsParams.class, new RPNewsJsonParser<RPNewsItemList>(RPNewsItemList.class));
  }

  @Override
  public boolean onPreDataRecieved(RPNewsItemList result) {
    // A null reply or null item list returns false without reaching the base handler; an empty
    // list is still accepted.
    if (result == null || result.getNewsItems() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
