/*
 * Static entry point of a search SDK: it registers the host app with a remote endpoint, keeps the
 * returned settings in memory and serves them to the widgets through getters. Those getters fall
 * back to defaults until settings arrive. init stores the app id, posts the registration and
 * starts a one-off location lookup. On success the registration callback fills settings, stores
 * the server reward count, refreshes hot words when their versions change and, if rewards are on,
 * starts the one-second reward timer. Persistent values such as user id, location and reward
 * counts go through SpUtils string keys, and weighted or ranged random picks turn server
 * configuration into per-call choices.
 */
package com.sdk.searchsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sdk.searchsdk.location.LocationConfig;
import com.sdk.searchsdk.location.LocationHelper;
import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.BaseSettingEntity;
import com.sdk.searchsdk.entity.FixedPositionEntity;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.PlatformEntity;
import com.sdk.searchsdk.entity.RewardEntity;
import com.sdk.searchsdk.interfaces.NativePagerCallBack;
import com.sdk.searchsdk.interfaces.RewardCallback;
import com.sdk.searchsdk.interfaces.RewardListener;
import com.sdk.searchsdk.interfaces.WordsCallback;
import com.sdk.searchsdk.request.HotWordsTask;
import com.sdk.searchsdk.request.LoadByKeyTask;
import com.sdk.searchsdk.request.LoadRewardWordsTask;
import com.sdk.searchsdk.request.RequestEntity;
import com.sdk.searchsdk.request.SubmitKeyWordsTask;
import com.sdk.searchsdk.request.SubmitWordListTask;
import com.sdk.searchsdk.utils.AppUtils;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonUtils;
import com.sdk.searchsdk.utils.LogUtils;
import com.sdk.searchsdk.utils.ParamsUtils;
import com.sdk.searchsdk.utils.SpUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("all")
public final class DKSearch {
    /**
     * Filled only by a registration response with code 0; until then the settings-based getters
     * return fallbacks such as null, 0, false, an empty string or 6.
     */
    static BaseSettingEntity settings;
    /**
     * Starts at the current epoch second, so the hourly check in rewardTimer fires at multiples of
     * 3600; started at 7,200,100 the first update comes after 3,500 ticks.
     */
    static long secondsCounter = System.currentTimeMillis() / 1000;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    static Handler handler = new Handler();
    /**
     * Kept so a later startLocation call finds the existing helper and stops it instead of
     * creating another.
     */
    private static LocationHelper locationHelper;
    static RewardListener rewardListener;
    private static NativePagerCallBack pagerCallBack;

    // ticks every second and refreshes the reward count once an hour
    static Runnable rewardTimer = new Runnable() {
        @Override
        public void run() {
            // Reposting before the work keeps the tick going once per second while the looper
            // runs; the counter counts ticks, not clock time, so late ticks shift the hourly
            // boundary.
            handler.postDelayed(this, 1000);
            secondsCounter++;
            if (secondsCounter % 3600 == 0) {
                // The listener is optional; with none set the hour passes without an update and
                // the counter keeps running.
                if (rewardListener != null) {
                    rewardListener.updateRewardCount();
                }
            }

        }
    };

    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
        }
        // Stored before registering so getAppId and later requests can read it back from
        // preferences.
        SpUtils.put(context, "APP_ID", appId);
        registerSdk(context, appId);
        // Location starts alongside registration and does not wait for the server response.
        startLocation(context);
    }

    protected static String getAppId(Context context) {
        return String.valueOf(SpUtils.get(context, "APP_ID", ""));
    }

    private static void registerSdk(final Context context, String appId) {
        // Headers are installed on HttpUtils before the post so this request carries them.
        HttpUtils.setHeaders(AppUtils.getHeaders(context));
        Map<String, Object> params = ParamsUtils.build(new RequestEntity(context));
        params.put("pid", appId);
        // The user id defaults to "0", the same value userLogout writes and isRewardEnabled treats
        // as no user.
        params.put("userid", SpUtils.get(context, "USER_ID", "0"));
        try {
            HttpUtils.post("https://search-api.example/", params, new HttpUtils.Callback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log(DKSearch.class.getName(), "====result===" + result);

                    if (!TextUtils.isEmpty(result)) {
                        BaseEntity baseEntity = JsonUtils.parseEntity(result);
                        // Only code 0 replaces settings; any other code leaves the previous
                        // settings, or null, in place.
                        if (baseEntity.code == 0) {
                            settings = (BaseSettingEntity) baseEntity.data;
                            // The server count goes under its own key; getStoredRewardCount uses
                            // it as the default for REWARD_COUNT until a reward callback stores a
                            // live value.
                            saveInt(context, "REWARD_COUNT_SERIVCE", settings.base.rewardTimes);

                            LogUtils.log(DKSearch.class.getName(), "====result===" + settings.base.rewardTimes);
                            // request hot words if hot words version is changed
                            if (settings.app != null) {
                                String appHotWordsVersion = settings.app.appHotWordsVersion;
                                String stroc = getStoredString(context, "APP_WORDS_VERISON");
                                // A refresh is requested only when both the server and stored
                                // versions are non-empty and differ, so an unset stored version
                                // does not trigger it here; the first-registration block below
                                // covers the initial load.
                                if (!TextUtils.isEmpty(appHotWordsVersion) && !TextUtils.isEmpty(stroc) && !appHotWordsVersion.equals(stroc))
                                    ReportManager.getInstance().refreshAppWords(context, "app");
                                String sdkHotWordsVersion = settings.base.sdkHotWordsVersion;
                                String soc = getStoredString(context, "SDK_WORDS_VERISON");
                                // The SDK version comes from settings.base but this check sits
                                // inside the settings.app null test, so it is skipped when app is
                                // null.
                                if (!TextUtils.isEmpty(sdkHotWordsVersion) && !TextUtils.isEmpty(soc) && !sdkHotWordsVersion.equals(soc))
                                    ReportManager.getInstance().refreshSdkWords(context, "sdk");
                            }
                            // Rewards need both the server flag and a logged-in user id; otherwise
                            // neither the timer nor the reward callback is set up.
                            if (isRewardEnabled(context)) {
                                handler.post(rewardTimer);
                                ReportManager.getInstance().registerRewardCallback(context, new RewardCallback() {
                                    @Override
                                    public void onReward(RewardEntity rewardEntity) {
                                        // Each reward response overwrites the live remaining count
                                        // that SearchView shows in its badge.
                                        saveInt(context, "REWARD_COUNT", rewardEntity.rewardRemainTime);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // load hot words of app and sdk on first registration
        boolean isNeedLoadWords = (boolean) SpUtils.get(context, "IS_FIRST_REGIST_SDK", true);
        if (isNeedLoadWords) {
            SpUtils.put(context, "IS_FIRST_REGIST_SDK", false);
            ReportManager.getInstance().refreshAppWords(context, "app");
            ReportManager.getInstance().refreshSdkWords(context, "sdk");
        }
    }

    protected static void startLocation(final Context context) {
        // Clearing first means readers see an empty value until a fix arrives, and it stays empty
        // when neither location permission is granted.
        SpUtils.put(context, "LOCATION", "");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationConfig locationConfig = new LocationConfig();
            // A one-shot request with address lookup and Wi-Fi scan enabled, with the 5000 ms
            // interval set alongside.
            locationConfig.setOnceLocation(true).setNeedAddress(true).setWifiScan(true).setInterval(5000);
            if (locationHelper == null) {
                locationHelper = new LocationHelper(context, locationConfig) {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            // Stored as text with longitude first, then latitude, joined by a
                            // comma.
                            SpUtils.put(context, "LOCATION", location.getLongitude() + "," + location.getLatitude());
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        SpUtils.put(context, "LOCATION", "");
                    }
                };
                locationHelper.start();
            } else {
                // A second call with a helper already present stops it rather than starting a new
                // lookup.
                locationHelper.stop();
            }
        }

    }

    // return RANDOM Search Words
    protected static KeyWordEntity getRandomSearchWord() {
        KeyWordEntity tmp = null;
        if (settings == null) return tmp;
        // Delegates to the weighted pick, so a null or empty word list also yields null.
        return pickWeightedKeyWord(settings.sdkSearchBarWords.words);
    }

    /**
     * Weighted pick by each entry's pr. Example: pr 2 and 3 give a total of 5 and cardIdx in 0..4.
     * The first entry is returned when cardIdx is 0..1, the second when it is 2..4. A total of 0
     * returns the first entry. A null or empty list returns null.
     */
    protected static KeyWordEntity pickWeightedKeyWord(List<KeyWordEntity> keyWordEntities) {
        KeyWordEntity tmp = null;
        if (keyWordEntities == null || keyWordEntities.size() == 0) return tmp;
        // A single entry is returned without drawing, whatever its pr.
        if (keyWordEntities.size() == 1) return keyWordEntities.get(0);
        int i = 0;
        int totalPr = 0;
        for (KeyWordEntity s : keyWordEntities) {
            totalPr = (totalPr + s.pr);
        }
        Random ran = new Random();
        int cardIdx = totalPr > 0 ? ran.nextInt(totalPr) : 0;
        for (KeyWordEntity s : keyWordEntities) {
            tmp = s;
            i += s.pr;
            if (i > cardIdx || totalPr <= 0) {
                break;
            }
        }
        return tmp;
    }

    // whether show app hot words
    protected static boolean isShowAppHotWords() {
        // Only a showAppHotWords value of 1 counts; any other value, or no settings, gives false.
        return settings != null ? settings.app.showAppHotWords == 1 ? true : false : false;
    }

    // load hot words
    protected static void loadHotWords(Context context, int type, int hotWordsCount, WordsCallback callback) {
        HotWordsTask task = new HotWordsTask(context, callback);
        // Type and count are passed to the task as strings, in that order.
        task.execute(String.valueOf(type), String.valueOf(hotWordsCount));
    }

    protected static String getStoredString(Context context, String key) {
        return String.valueOf(SpUtils.get(context, key, ""));
    }

    protected static void saveNonEmptyString(Context context, String key, String value) {
        // Null or empty values are skipped, so an existing stored value is kept.
        if (TextUtils.isEmpty(value)) return;
        SpUtils.put(context, key, value);
    }

    protected static void saveStoredInt(Context context, String key, int value) {
        SpUtils.put(context, key, value);
    }

    protected static int getStoredInt(Context context, String key) {
        // Goes through toString so the value parses whether it was saved as an int or a string; a
        // non-numeric string throws NumberFormatException.
        return Integer.parseInt(SpUtils.get(context, key, 0).toString());
    }

    protected static void loadByKey(Context context, String key, WordsCallback callback) {
        LoadByKeyTask task = new LoadByKeyTask(context, callback);
        task.execute(key);
    }

    protected static void loadRewardWords(Context context, int rewardType, int currentPage, WordsCallback callback) {
        LoadRewardWordsTask task = new LoadRewardWordsTask(context, callback);
        task.execute(String.valueOf(rewardType), String.valueOf(currentPage));
    }

    static void submitKeyWords(Context context, int keyWordType, List<KeyWordEntity> defaultKeyWordEntities) {
        SubmitKeyWordsTask submitKeyWordsTask = new SubmitKeyWordsTask(context, defaultKeyWordEntities, keyWordType);
        submitKeyWordsTask.execute();
    }

    protected static void submitWordList(Context context, List<KeyWordEntity> list) {
        SubmitWordListTask submitWordListTask = new SubmitWordListTask(context, list);
        submitWordListTask.execute();
    }

    protected static List<FixedPositionEntity> getAdWords() {
        return settings == null ? null : settings.adWords;
    }

    protected static String getSearchBarIcon() {
        return settings == null ? null : settings.sdkSearchBarWords.icon;
    }

    protected static String getSearchBarIcon2() {
        return settings == null ? null : settings.sdkSearchBarWords.icon2;
    }

    protected static boolean isRewardEnabled(Context context) {
        if (settings == null) return false;
        String userId = (String) SpUtils.get(context, "USER_ID", "0");
        // Logged-out users are stored as "0", so after userLogout rewards count as off at the next
        // check even with the server flag set.
        return settings.app.isReward == 1 && !"0".equals(userId);
    }

    public static void setUesrId(Context context, String userId) {
        SpUtils.put(context, "USER_ID", userId);
    }

    public static void userLogout(Context context) {
        SpUtils.put(context, "USER_ID", "0");
    }

    protected static int getAppHotWordsCount() {
        return settings == null ? 0 : settings.app.appHotWordsCount;
    }

    protected static int getSdkHotWordsCount() {
        // With no settings the SDK count falls back to 6, while the app count falls back to 0.
        return settings == null ? 6 : settings.base.sdkHotWordsCount;
    }

    protected static PlatformEntity pickWeightedPlatform() {
        PlatformEntity tmp = null;
        if (settings == null) return tmp;
        List<PlatformEntity> platforms = settings.platform;
        // Same cumulative-pr pick as pickWeightedKeyWord: pr 1 and 4 give a total of 5, a draw of
        // 0 picks the first and draws 1..4 the second; an empty list returns null because the loop
        // never runs.
        if (platforms.size() == 1) return platforms.get(0);
        int i = 0;
        int totalPr = 0;
        for (PlatformEntity s : platforms) {
            totalPr = (totalPr + s.pr);
        }
        Random ran = new Random();
        int cardIdx = totalPr > 0 ? ran.nextInt(totalPr) : 0;
        for (PlatformEntity s : platforms) {
            tmp = s;
            i += s.pr;
            if (i > cardIdx || totalPr <= 0) {
                break;
            }
        }
        return tmp;
    }

    protected static String getRewardIntro() {
        return settings == null ? "" : settings.rewardTips.intro;
    }

    protected static String getRewardRule() {
        return settings == null ? null : settings.rewardTips.rule;
    }

    protected static int getReadInterval() {
        int p = 0;
        if (settings == null) return p;
        int[] is = settings.base.readInterval;
        // A one-element array is a fixed value; with two the result is uniform over the inclusive
        // range in either order, e.g. {8, 3} draws nextInt(6) and adds 3, giving 3..8.
        if (is.length == 1) return is[0];
        Random r = new Random();
        int tmp = r.nextInt(Math.max(is[0], is[1]) - Math.min(is[0], is[1]) + 1);
        p = tmp + Math.min(is[0], is[1]);
        return p;
    }

    protected static int getRewardInterval() {
        int p = 0;
        if (settings == null) return p;
        int[] is = settings.base.rewardInterval;
        // Same one-or-two-element range rule as getReadInterval.
        if (is.length == 1) return is[0];
        Random r = new Random();
        int tmp = r.nextInt(Math.max(is[0], is[1]) - Math.min(is[0], is[1]) + 1);
        p = tmp + Math.min(is[0], is[1]);
        return p;
    }

    protected static int getStoredRewardCount(Context context, String key) {
        // For REWARD_COUNT the default is the server count under REWARD_COUNT_SERIVCE, which
        // itself defaults to 0, so the recursion goes one level deep; the cast needs the stored
        // value to be an Integer.
        return (int) SpUtils.get(context, key, key.equals("REWARD_COUNT") ? getStoredRewardCount(context, "REWARD_COUNT_SERIVCE") : 0);
    }

    protected static String getEnablePic() {
        return settings == null ? null : settings.rewardTips.enablePic;
    }

    protected static String getDisablePic() {
        return settings == null ? null : settings.rewardTips.disablePic;
    }

    protected static int getDailyRewardTime(int index) {
        int p = 0;
        if (settings == null || index < 0) return p;
        List<int[]> times = settings.dailyGetRewardTime;
        if (times == null || times.size() == 0) return p;

        // An index past the end falls back to the first range and a negative index gives 0; the
        // chosen range then follows the same rule as getReadInterval.
        int[] is = (times.size() <= index) ? times.get(0) : times.get(index);
        if (is.length == 1) return is[0];
        Random r = new Random();
        int tmp = r.nextInt(Math.max(is[0], is[1]) - Math.min(is[0], is[1]) + 1);
        p = tmp + Math.min(is[0], is[1]);
        return p;
    }

    protected static void saveInt(Context context, String key, int value) {
        SpUtils.put(context, key, value);
    }

    protected static void setSecondsCounter(long secondsCounter) {
        // Moving the counter shifts when the next hourly reward update fires, since rewardTimer
        // tests it against multiples of 3600.
        DKSearch.secondsCounter = secondsCounter;
    }

    protected static void setRewardListener(RewardListener rewardListener) {
        // Only one listener is held; setting a new one replaces the previous.
        DKSearch.rewardListener = rewardListener;
    }

    public static void setNativePagerCallBack(NativePagerCallBack pagerCallBack) {
        DKSearch.pagerCallBack = pagerCallBack;
    }

    protected static NativePagerCallBack getPagerCallBack() {
        return pagerCallBack;
    }
}
