package com.sdk.searchsdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.BaseSettingEntity;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.RewardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's envelopes. Settings, reward and word answers differ only in their data.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The registration answer: data is the SDK's settings. */
    public static BaseEntity parseEntity(String json) {
        BaseEntity entity = envelope(json);
        // Unlike the other parsers, this converts data whatever the code is.
        if (entity.data instanceof JsonElement) {
            entity.data = GSON.fromJson((JsonElement) entity.data, BaseSettingEntity.class);
        }
        return entity;
    }

    /** A reward answer's data, or null. */
    public static RewardEntity parseReward(String json) {
        BaseEntity entity = envelope(json);
        // A nonzero code, unreadable JSON or missing data all give null.
        return entity.code == 0 && entity.data instanceof JsonElement
                ? GSON.fromJson((JsonElement) entity.data, RewardEntity.class) : null;
    }

    /** A word list answer's data: a list of words, or an object holding one as "words". */
    public static List<KeyWordEntity> parseWords(String json) {
        BaseEntity entity = envelope(json);
        List<KeyWordEntity> words = null;
        if (entity.code == 0 && entity.data instanceof JsonElement) {
            JsonElement data = (JsonElement) entity.data;
            if (data.isJsonObject() && data.getAsJsonObject().has("words")) {
                data = data.getAsJsonObject().get("words");
            }
            if (data.isJsonArray()) {
                words = GSON.fromJson(data, new TypeToken<List<KeyWordEntity>>() { }.getType());
            }
        }
        // Never null: a failure or non-array data gives an empty list.
        return words == null ? new ArrayList<KeyWordEntity>() : words;
    }

    private static BaseEntity envelope(String json) {
        BaseEntity entity = new BaseEntity();
        try {
            // Null or malformed text, or a root that is not an object, throws here and lands in
            // the catch.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // A missing code counts as -1, so callers that check code == 0 reject it.
            entity.code = root.has("code") ? root.get("code").getAsInt() : -1;
            entity.data = root.get("data");
        } catch (RuntimeException e) {
            entity.code = -1;
        }
        return entity;
    }
}
