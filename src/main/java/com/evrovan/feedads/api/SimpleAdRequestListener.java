package com.evrovan.feedads.api;

/**
 * AdRequestListener with empty callbacks, for hosts that override only one.
 */
public class SimpleAdRequestListener implements AdRequestListener {
    /**
     * Both callbacks do nothing, so a result that isn't overridden is dropped.
     */
    @Override
    public void onSuccess(AdData data) {
    }

    @Override
    public void onFailed(Exception e) {
    }
}
