package com.drabevia.sdk.mdsdk;

final class EmptyCallback implements ResultCallback {
    EmptyCallback(AdActionHandler handler) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(String response) {
    }

    @Override
    public final void onFailure(String message) {
    }
}
