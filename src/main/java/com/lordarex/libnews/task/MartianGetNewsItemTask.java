/*
 * Abstract HTTP task that sends MartianGetNewsItemParams and parses the JSON reply into a single
 * RPNewsItem.
 */
package com.lordarex.libnews.task;

import com.lordarex.libnews.request.MartianGetNewsItemParams;
import com.lordarex.libnews.response.RPNewsItem;

public abstract class MartianGetNewsItemTask
    extends RPNewsHttpTask<MartianGetNewsItemParams, RPNewsItem> {
  public MartianGetNewsItemTask() {
    super(
        MartianGetNewsItemParams.class, new RPNewsJsonParser<RPNewsItem>(RPNewsItem.class));
  }

  @Override
  public boolean onPreDataRecieved(RPNewsItem result) {
    // Only a null parsed item is rejected here by returning false; the item's fields are not
    // checked.
    if(result == null){
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
