package com.drabevia.sdk.mdsdk;

final class ForwardCallback implements ResultCallback {
    private ForegroundCheckTask task;

    ForwardCallback(ForegroundCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete() {
        task.callback.onComplete();
    }

    @Override
    public final void onSuccess(String response) {
        task.callback.onSuccess(response);
    }

    @Override
    public final void onFailure(String message) {
        task.callback.onFailure(message);
    }
}
