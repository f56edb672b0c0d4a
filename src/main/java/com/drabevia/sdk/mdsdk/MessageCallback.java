package com.drabevia.sdk.mdsdk;

public interface MessageCallback {
    public abstract void onSuccess(String msg);

    public abstract void onFailure(String errMsg);
}
