package com.sdk.searchsdk;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.RewardEntity;
import com.sdk.searchsdk.interfaces.RewardCallback;
import com.sdk.searchsdk.interfaces.WordsCallback;
import com.sdk.searchsdk.request.HotWordsTask;
import com.sdk.searchsdk.request.RequestEntity;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonUtils;
import com.sdk.searchsdk.utils.ParamsUtils;
import com.sdk.searchsdk.utils.SpUtils;

import java.util.List;
import java.util.Map;

/**
 * Keeps the stored hot-word lists up to date with the server's versions, asks for the user's
 * remaining rewards and reports what the user does with the search bar and the search page.
 */
final class ReportManager {
    /**
     * Created when the class loads. It holds no fields, so one instance serves every caller.
     */
    private static final ReportManager INSTANCE = new ReportManager();
    private static final String SERVER = "https://search-api.example/";

    private ReportManager() {
    }

    static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Reloads the app's hot words ("APP_WORDS") and stores the version they belong to. */
    void refreshAppWords(Context context, String type) {
        // Settings may not be loaded yet; the version is then null.
        String version = DKSearch.settings == null || DKSearch.settings.app == null ? null
                : DKSearch.settings.app.appHotWordsVersion;
        refreshWords(context, type, DKSearch.getAppHotWordsCount(), "APP_WORDS", "APP_WORDS_VERISON", version);
    }

    /** Reloads the SDK's hot words ("SDK_WORDS") and stores the version they belong to. */
    void refreshSdkWords(Context context, String type) {
        String version = DKSearch.settings == null || DKSearch.settings.base == null ? null
                : DKSearch.settings.base.sdkHotWordsVersion;
        refreshWords(context, type, DKSearch.getSdkHotWordsCount(), "SDK_WORDS", "SDK_WORDS_VERISON", version);
    }

    private void refreshWords(final Context context, String type, int count, final String wordsKey,
                              final String versionKey, final String version) {
        new HotWordsTask(context, new WordsCallback() {
            @Override
            public void onWords(List<KeyWordEntity> words) {
                // An empty list is also what a failed request gives, so the stored words and
                // version are kept rather than wiped.
                if (words.isEmpty()) {
                    return;
                }
                SpUtils.put(context, wordsKey, new Gson().toJson(words));
                // The version is written only after its words, so it marks a list that was stored.
                DKSearch.saveNonEmptyString(context, versionKey, version);
            }
        }).execute(type, String.valueOf(count));
    }

    /** Asks how many rewarded searches the user has left. */
    void registerRewardCallback(Context context, final RewardCallback callback) {
        HttpUtils.post(SERVER + "reward", params(context), new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                // A null result or a null parse skips the callback; failures are never reported to
                // the caller.
                RewardEntity reward = result == null ? null : JsonUtils.parseReward(result);
                if (reward != null) {
                    callback.onReward(reward);
                }
            }
        });
    }

    /** Reports an action: 1 the search bar was opened, 2 a search was made. */
    void report(Context context, int type, String word, String platform, String extra) {
        // Common params go in first, so the report's own keys replace any with the same name.
        Map<String, Object> params = params(context);
        params.put("type", type);
        params.put("word", word);
        params.put("platform", platform);
        params.put("extra", extra);
        // The reply is ignored; a report is fire and forget.
        HttpUtils.post(SERVER + "report", params, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    private static Map<String, Object> params(Context context) {
        Map<String, Object> params = ParamsUtils.build(new RequestEntity(context));
        // Unlike Requests.params, pid comes from DKSearch.getAppId, not the stored "APP_ID".
        // userid falls back to "0" when no user is stored.
        params.put("pid", DKSearch.getAppId(context));
        params.put("userid", SpUtils.get(context, "USER_ID", "0"));
        return params;
    }
}
