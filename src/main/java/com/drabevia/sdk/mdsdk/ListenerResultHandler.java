package com.drabevia.sdk.mdsdk;

final class ListenerResultHandler extends AsyncResultDispatcher {
    private ResultCallback callback;

    ListenerResultHandler(AdManager manager, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailed() {
        callback.onComplete();
    }

    @Override
    public final void onSucceeded(HttpResponse2 response) {
        int code = response.getCode();
        if (callback != null) {
            if (code == 1) {
                callback.onSuccess("" + 1);
            } else {
                callback.onFailure(response.getMessage());
            }
        }
    }
}
