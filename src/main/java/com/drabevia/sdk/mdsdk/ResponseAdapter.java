/*
 * Adapts a ResultCallback to a ResponseListener. A non-null body becomes an HttpResponse2 with
 * empty headers and status 200 passed to onSuccess, while a null body or onComplete becomes
 * onError with a bare Exception. onFailure does nothing, and a null listener is tolerated
 * everywhere.
 */
package com.drabevia.sdk.mdsdk;

import java.util.HashMap;

final class ResponseAdapter implements ResultCallback {

    private ResponseListener callback;

    ResponseAdapter(AsoManager asoManager, ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        if (this.callback != null) {
            this.callback.onError(new Exception());
        }
    }

    @Override
    public final void onSuccess(String json) {
        if (json != null) {
            HttpResponse2 response = new HttpResponse2(json, new HashMap<>(), 200);
            if (this.callback != null) {
                this.callback.onSuccess(response);
            }
        } else {
            if (this.callback != null) {
                this.callback.onError(new Exception());
            }
        }
    }

    @Override
    public final void onFailure(String msg) {}
}
