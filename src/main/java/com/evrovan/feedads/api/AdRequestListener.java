package com.evrovan.feedads.api;

/**
 * Callbacks for one ad: the ad on success, the cause on failure.
 */
public interface AdRequestListener {
    void onSuccess(AdData data);

    void onFailed(Exception e);
}
