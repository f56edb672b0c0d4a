package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.entity.KeyWordEntity;

import java.util.List;
import java.util.Map;

/**
 * Sends the words of one type that the user was shown.
 */
public class SubmitKeyWordsTask {
    private final Context context;
    private final List<KeyWordEntity> words;
    private final int type;

    public SubmitKeyWordsTask(Context context, List<KeyWordEntity> words, int type) {
        this.context = context.getApplicationContext();
        // The list is kept by reference, so changes made before execute are sent.
        this.words = words;
        this.type = type;
    }

    public void execute() {
        Map<String, Object> params = Requests.params(context);
        // The type is sent as an int, unlike the string type of HotWordsTask.
        params.put("type", type);
        Requests.submit("submitwords", params, words);
    }
}
