package com.evrovan.feedads.data.net;

/**
 * Result of a POST, delivered on the main thread.
 */
public interface AdPostCallback {
    void onRequestStart();

    void onRequestFinish();

    void onPostSuccess(String body);

    /**
     * A failure carries neither a cause nor a body.
     */
    void onPostFailed();
}
