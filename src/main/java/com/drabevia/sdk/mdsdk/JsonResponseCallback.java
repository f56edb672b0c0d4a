package com.drabevia.sdk.mdsdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseCallback implements ResultCallback {
    private ResponseListener listener;

    JsonResponseCallback(AdManager manager, ResponseListener callback) {
        listener = callback;
    }

    @Override
    public final void onComplete() {
        if (listener != null) {
            listener.onError(new Exception());
        }
    }

    @Override
    public final void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code", -1);
                String msg = json.optString("msg");
                if (listener != null) {
                    HttpResponse2 resp = new HttpResponse2(msg + "", new HashMap(), code);
                    listener.onSuccess(resp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(new Exception());
                }
            }
        }
    }

    @Override
    public final void onFailure(String message) {
    }
}
