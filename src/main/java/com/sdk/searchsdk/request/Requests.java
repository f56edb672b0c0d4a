package com.sdk.searchsdk.request;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.interfaces.WordsCallback;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonUtils;
import com.sdk.searchsdk.utils.ParamsUtils;
import com.sdk.searchsdk.utils.SpUtils;

import java.util.List;
import java.util.Map;

/**
 * What the word requests share: the server, the app's and user's ids with the device
 * parameters, and handing a word list answer to its callback.
 */
final class Requests {
    static final String SERVER = "https://search-api.example/";

    private Requests() {
    }

    static Map<String, Object> params(Context context) {
        Map<String, Object> params = ParamsUtils.build(new RequestEntity(context));
        // pid is the stored "APP_ID"; userid falls back to "0", as in ReportManager.
        params.put("pid", SpUtils.get(context, "APP_ID", ""));
        params.put("userid", SpUtils.get(context, "USER_ID", "0"));
        return params;
    }

    static void loadWords(String path, Map<String, Object> params, final WordsCallback callback) {
        HttpUtils.post(SERVER + path, params, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // A null answer is parsed as empty text, so the callback still runs and, per
                    // WordsCallback, gets an empty list.
                    callback.onWords(JsonUtils.parseWords(result == null ? "" : result));
                }
            }
        });
    }

    static void submit(String path, Map<String, Object> params, List<KeyWordEntity> words) {
        // The words go as one JSON string under "words", added to the shared params.
        params.put("words", new Gson().toJson(words));
        // Fire and forget: the answer is ignored.
        HttpUtils.post(SERVER + path, params, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
