package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.interfaces.WordsCallback;

import java.util.Map;

/**
 * Loads the words suggested for what the user has typed.
 */
public class LoadByKeyTask {
    private final Context context;
    private final WordsCallback callback;

    public LoadByKeyTask(Context context, WordsCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * There is no trimming or empty check; the key is sent as given.
     */
    public void execute(String key) {
        Map<String, Object> params = Requests.params(context);
        params.put("key", key);
        Requests.loadWords("suggest", params, callback);
    }
}
