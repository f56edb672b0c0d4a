/*
 * Turns a JSON reply into a call on the wrapped callback. A code of 1 becomes onSuccess("1"). Any
 * other code, including a missing one read as -1, becomes onFailure with the msg field, which is
 * empty when absent. Unparsable JSON and a transport failure both become onComplete, a null reply
 * is ignored, and a null wrapped callback makes every path a no-op.
 */
package com.drabevia.sdk.mdsdk;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResultCallback2 implements ResultCallback {
    private ResultCallback callback;
    JsonResultCallback2(AdManager manager, ResultCallback callback) {
        this.callback = callback;
    }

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
