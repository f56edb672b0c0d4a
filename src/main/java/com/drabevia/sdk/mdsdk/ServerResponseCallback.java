package com.drabevia.sdk.mdsdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerResponseCallback implements ResultCallback {
    private ResultCallback callback;

    ServerResponseCallback(AdActionHandler owner, ResultCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override
    public final void onComplete() {
        if(callback != null) {
            callback.onComplete();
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
                    if (callback != null) {
                        callback.onSuccess(code+"");
                    }
                } else {
                    callback.onFailure(msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
