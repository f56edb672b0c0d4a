package com.sdk.searchsdk.interfaces;

import com.sdk.searchsdk.entity.KeyWordEntity;

import java.util.List;

/**
 * Words loaded from the server, on the main thread; an empty list when the request failed.
 */
public interface WordsCallback {
    /**
     * Empty, not null, on failure, so callers can check isEmpty.
     */
    void onWords(List<KeyWordEntity> words);
}
