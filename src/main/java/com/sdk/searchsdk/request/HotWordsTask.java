package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.interfaces.WordsCallback;

import java.util.Map;

/**
 * Loads the hot words of one type ("app" or "sdk" lists), as many as asked.
 */
public class HotWordsTask {
    private final Context context;
    private final WordsCallback callback;

    public HotWordsTask(Context context, WordsCallback callback) {
        // Uses the application context so a pending request does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * The count is sent as a string; ReportManager passes String.valueOf of the count.
     */
    public void execute(String type, String count) {
        Map<String, Object> params = Requests.params(context);
        params.put("type", type);
        params.put("count", count);
        Requests.loadWords("hotwords", params, callback);
    }
}
