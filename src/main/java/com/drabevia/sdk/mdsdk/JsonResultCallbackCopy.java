/*
 * Relays a JSON reply to the wrapped callback by its code field. Code 1 calls onSuccess("1"),
 * while any other value, or -1 when the field is missing, calls onFailure with msg ("" if absent).
 * A JSONException and an incoming failure both collapse to onComplete, discarding the message. A
 * null reply produces no call, and a null wrapped callback makes each method do nothing.
 */
package com.drabevia.sdk.mdsdk;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResultCallbackCopy implements ResultCallback {

    JsonResultCallbackCopy(AdManager manager, ResultCallback callback) {
        this.callback = callback;
    }
    private ResultCallback callback;

    @Override
    public final void onComplete() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                int i = object.optInt("code", -1);
                String msg = object.optString("msg");
                if (i == 1) {
                    if (this.callback != null) {
                        this.callback.onSuccess(i + "");
                    }
                } else if (this.callback != null) {
                    this.callback.onFailure(msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onComplete();
                }
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
