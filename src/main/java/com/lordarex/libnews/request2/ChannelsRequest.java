/*
 * Parallel HTTP request for the channel list, parsed from JSON into RPChannelList.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libnews.request.MartianGetChannelsParams;
import com.lordarex.libnews.response.RPChannelList;

/**
 * 读取频道列表请求
 */
public abstract class ChannelsRequest extends ParallelDataRequest<MartianGetChannelsParams, RPChannelList> {

    public ChannelsRequest() {
        super(MartianGetChannelsParams.class, new JsonResponseParser<RPChannelList>(RPChannelList.class));
    }


    @Override
    public boolean onPreDataRecieved(RPChannelList data) {
        // Rejects a missing response, or one without a channel list, before the parent check runs.
        if (data == null || data.getChannels() == null) {
            return false;
        }
        return super.onPreDataRecieved(data);
    }
}
