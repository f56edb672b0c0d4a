package com.sdk.searchsdk.entity;

import java.util.List;

/**
 * The SDK's settings from registration: reward and hot-word counts and versions, the search-bar
 * words and icons, reward texts, search engines, pinned words and the daily reward times.
 */
public class BaseSettingEntity {
    /**
     * Any part may be null when it is missing from the reply; ReportManager checks base and app
     * before use.
     */
    public Base base;
    public App app;
    public SearchBarWords sdkSearchBarWords;
    public RewardTips rewardTips;
    public List<PlatformEntity> platform;
    public List<FixedPositionEntity> adWords;
    public List<int[]> dailyGetRewardTime;

    public static class Base {
        /**
         * Plain ints read as 0 when missing, unlike the boxed fields of the rpcard replies.
         */
        public int rewardTimes;
        public String sdkHotWordsVersion;
        public int sdkHotWordsCount;
        public int[] readInterval;
        public int[] rewardInterval;
    }

    public static class App {
        public String appHotWordsVersion;
        public int showAppHotWords;
        public int isReward;
        public int appHotWordsCount;
    }

    public static class SearchBarWords {
        public List<KeyWordEntity> words;
        public String icon;
        public String icon2;
    }

    public static class RewardTips {
        public String intro;
        public String rule;
        public String enablePic;
        public String disablePic;
    }
}
