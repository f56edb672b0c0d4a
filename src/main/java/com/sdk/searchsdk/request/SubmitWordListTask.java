package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.entity.KeyWordEntity;

import java.util.List;
import java.util.Map;

/**
 * Sends the words the user searched.
 */
public class SubmitWordListTask {
    private final Context context;
    private final List<KeyWordEntity> words;

    public SubmitWordListTask(Context context, List<KeyWordEntity> words) {
        // Keeps the application context, so a task held past an activity's life does not retain
        // that activity.
        this.context = context.getApplicationContext();
        this.words = words;
    }

    public void execute() {
        Requests.submit("submitlist", Requests.params(context), words);
    }
}
