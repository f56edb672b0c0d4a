package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.interfaces.WordsCallback;

import java.util.Map;

/**
 * Loads one page of the words whose search earns a reward of the given type.
 */
public class LoadRewardWordsTask {
    private final Context context;
    private final WordsCallback callback;

    public LoadRewardWordsTask(Context context, WordsCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Both values are sent as the given strings; the caller formats the page number.
     */
    public void execute(String rewardType, String page) {
        Map<String, Object> params = Requests.params(context);
        params.put("rewardType", rewardType);
        params.put("page", page);
        Requests.loadWords("rewardwords", params, callback);
    }
}
