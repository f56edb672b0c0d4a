/*
 * Configures the video detail ad placement. Every provider weight comes from the video-ads
 * settings of the remote configuration, and the LY placement is fixed at channel key B. The GDT
 * app id comes from the config's getUnusedAdId value. Ads are fetched from the same feed ads list
 * endpoint as the feed placements, production or test by the image loader's test flag.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;

import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.common.ImageLoader;

public class VideoDetailAdsRequest extends BaseAdsRequest {
    public VideoDetailAdsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected String getAppId() {
        // The GDT id for this placement is read through getUnusedAdId, not the native id the feed
        // placements use.
        return MartianConfigSingleton.getInstance().getUnusedAdId();
    }

    @Override
    protected String getLyPlacementId() {
        return MartianConfigSingleton.getInstance().getChannelKeyB();
    }

    @Override
    protected String getApiUrl() {
        if (!ImageLoader.isTestEnv) {
            return "http://api.newsapp.example/redpaper/dv/get_feed_ads_list.do";
        }
        return "http://203.0.113.10/testredpaper/dv/get_feed_ads_list.do";
    }

    @Override
    protected int getLyWeight() {
        // Unlike the feeds, this placement has its own LY percent in the video-ads settings.
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsLYPercent();
    }

    @Override
    protected int getGdtWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsGDTPercent();
    }


    @Override
    protected int getGdtCustomWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsGDTCustomPercent();
    }

    @Override
    protected int getToutiaoWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsToutiaoPercent();
    }

    @Override
    protected int getApiWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsApiPercent();
    }


    @Override
    protected int getBaiduWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsBaePercent();
    }

    @Override
    protected String getToutiaoCodeId() {
        return "YOUR_TOUTIAO_VIDEO_DETAIL_CODE_ID";
    }

    @Override
    protected String getBaiduPosId() {
        return "YOUR_BAIDU_VIDEO_DETAIL_POS_ID";
    }

    @Override
    protected String getName() {
        return "视频详情页";
    }

    @Override
    protected String getGdtCustomPosId() {
        return "YOUR_GDT_CUSTOM_POS_ID";
    }
}
