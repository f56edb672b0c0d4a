package com.drabevia.sdk.mdsdk;

public interface ResultCallback<T> {
    void onComplete();

    void onSuccess(String T);

    void onFailure(String T);
}
