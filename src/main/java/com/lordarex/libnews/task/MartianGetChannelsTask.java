/*
 * Abstract HTTP task that sends MartianGetChannelsParams and parses the JSON reply into an
 * RPChannelList, rejecting replies without a channel list.
 */
package com.lordarex.libnews.task;

import com.lordarex.libnews.request.MartianGetChannelsParams;
import com.lordarex.libnews.response.RPChannelList;

public abstract class MartianGetChannelsTask
    extends RPNewsHttpTask<MartianGetChannelsParams, RPChannelList> {
  public MartianGetChannelsTask() {
    super(MartianGetChannelsParams.class, new RPNewsJsonParser<RPChannelList>(RPChannelList.class));
  }

  @Override
  public boolean onPreDataRecieved(RPChannelList result) {
    // A null reply or null channel list returns false without calling the base handler; an empty
    // list still passes.
    if (result == null || result.getChannels() == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
