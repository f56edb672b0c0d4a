package com.drabevia.sdk.mdsdk;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonCodeCallback implements ResultCallback {
    private ResultCallback delegate;

    JsonCodeCallback(AdManager manager, ResultCallback callback) {
        delegate = callback;
    }

    @Override
    public final void onComplete() {
        if (delegate != null) {
            delegate.onComplete();
        }
    }

    @Override
    public final void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code", -1);
                String msg = json.optString("msg");
                if (code == 1) {
                    if (delegate != null) {
                        delegate.onSuccess(code+"");
                    }
                } else {
                    delegate.onFailure(msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (delegate != null) {
                    delegate.onComplete();
                }
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        if (delegate != null) {
            delegate.onComplete();
        }
    }
}
