/*
 * Configures the video feed ad placement. It reads the same feed weight settings as the news feed,
 * so changing those percents moves both placements. Its LY placement id, however, is always
 * channel key B rather than a random pick. Apart from that, only the Toutiao and Baidu ids and the
 * display name differ from the news feed.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;

import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.common.ImageLoader;

public class VideoFeedAdsRequest extends BaseAdsRequest {
    public VideoFeedAdsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected String getAppId() {
        return MartianConfigSingleton.getInstance().getGdtNativeId2();
    }

    @Override
    protected String getLyPlacementId() {
        // Fixed key B, where the news feed splits rolls among keys B, C and D.
        return MartianConfigSingleton.getInstance().getChannelKeyB();
    }

    @Override
    protected String getApiUrl() {
        if (!ImageLoader.isTestEnv) {
            // Same endpoint as the news and video detail placements.
            return "http://api.newsapp.example/redpaper/dv/get_feed_ads_list.do";
        }
        return "http://203.0.113.10/testredpaper/dv/get_feed_ads_list.do";
    }

    @Override
    protected int getLyWeight() {
        // The LY weight shares the feed's second proxy percent with the news feed placement.
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsProxyPercent2();
    }

    @Override
    protected int getGdtWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsGDTPercent();
    }

    @Override
    protected int getGdtCustomWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsGDTCustomPercent();
    }

    @Override
    protected int getToutiaoWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsToutiaoPercent();
    }

    @Override
    protected int getApiWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsApiPercent();
    }


    @Override
    protected int getBaiduWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getFeedadsBaePercent();
    }

    @Override
    protected String getToutiaoCodeId() {
        return "YOUR_TOUTIAO_VIDEO_FEED_CODE_ID";
    }

    @Override
    protected String getBaiduPosId() {
        return "YOUR_BAIDU_VIDEO_FEED_POS_ID";
    }

    @Override
    protected String getName() {
        return "视频信息流";
    }

    @Override
    protected String getGdtCustomPosId() {
        return "YOUR_GDT_CUSTOM_POS_ID";
    }
}
