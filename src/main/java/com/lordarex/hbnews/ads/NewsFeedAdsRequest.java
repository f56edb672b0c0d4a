/*
 * Configures the news feed ad placement. Every provider weight comes from the feed settings in the
 * remote configuration, which the video feed also reads. The image loader's test-environment flag
 * chooses between the production and test endpoints. Unlike the video feed, its LY placement id is
 * drawn at random on every call.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;

import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.common.ImageLoader;

import java.util.Random;

public class NewsFeedAdsRequest extends BaseAdsRequest {
    public NewsFeedAdsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected String getAppId() {
        return MartianConfigSingleton.getInstance().getGdtNativeId2();
    }

    @Override
    protected String getLyPlacementId() {
        // Two configured percentages split a roll of 0 to 99 into bands. With 20 and 30, rolls
        // 0–19 give channel key C, 20–49 give key D, and 50–99 give key B. If the two sum to 100
        // or more, key B is never returned.
        int newLYPercent = MartianConfigSingleton.getInstance().configManager
                .getConfig()
                .getSmallImageFeedadsProxyPercent();
        int v6ImagePercent = MartianConfigSingleton.getInstance().configManager
                .getConfig()
                .getThreeImageFeedadsProxyPercent();
        // A new Random is made on each call, so successive calls draw independently of one
        // another.
        Random random = new Random();
        int picker = random.nextInt(100);
        if (picker < newLYPercent) {
            return MartianConfigSingleton.getInstance().getChannelKeyC();
        } else if (picker < newLYPercent + v6ImagePercent) {
            return MartianConfigSingleton.getInstance().getChannelKeyD();
        }
        return MartianConfigSingleton.getInstance().getChannelKeyB();
    }

    @Override
    protected String getApiUrl() {
        // Test builds go to the test server's copy of the same feed ads list endpoint.
        if (!ImageLoader.isTestEnv) {
            return "http://api.newsapp.example/redpaper/dv/get_feed_ads_list.do";
        }
        return "http://203.0.113.10/testredpaper/dv/get_feed_ads_list.do";
    }

    @Override
    protected int getLyWeight() {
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
        return "YOUR_TOUTIAO_NEWS_FEED_CODE_ID";
    }

    @Override
    protected String getBaiduPosId() {
        return "YOUR_BAIDU_NEWS_FEED_POS_ID";
    }

    @Override
    protected String getName() {
        return "新闻信息流";
    }

    @Override
    protected String getGdtCustomPosId() {
        return "YOUR_GDT_CUSTOM_POS_ID";
    }
}
