/*
 * Parallel request for video channels, parsed from JSON into RPVideoChannelList; the pre-receive
 * hook delegates to a public validation method.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libnews.request.MartianGetVideoChannelsParams;
import com.lordarex.libnews.response.RPVideoChannelList;

/**
 * 读取视频频道列表请求
 */
public abstract class VideoChannelsRequest extends ParallelDataRequest<MartianGetVideoChannelsParams, RPVideoChannelList> {

    public VideoChannelsRequest() {
        super(MartianGetVideoChannelsParams.class, new JsonResponseParser<RPVideoChannelList>(RPVideoChannelList.class));
    }

    @Override
    public boolean onPreDataRecieved(RPVideoChannelList data) {
        return validateVideoChannelList(data);
    }

    /**
     * Fails on a null list or a null channels field; an empty channels list passes on to the
     * parent's onPreDataRecieved.
     */
    public boolean validateVideoChannelList(RPVideoChannelList newsVideoList) {
        if (newsVideoList == null || newsVideoList.getChannels() == null) {
            return false;
        }
        return super.onPreDataRecieved(newsVideoList);
    }
}
