/*
 * Turns a JSON body into a pass or fail signal for the wrapped callback by reading its numeric
 * code field; request failures and parse errors both become onComplete.
 */
package com.drabevia.sdk.mdsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析响应中的 code：为 1 时回调成功，否则把 msg 作为失败回调
 */
final class JsonResultCallback implements ResultCallback {

    private ResultCallback callback;

    /**
     * @param origin   发起请求的 AsoManager（未使用）
     * @param callback 目标回调
     */
    JsonResultCallback(AsoManager origin, final ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求失败，转发给目标回调
     */
    @Override
    public final void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final void onSuccess(final String strResp) {
        // A null body notifies nothing.
        if (null != strResp) {
            try {
                JSONObject j = new JSONObject(strResp);
                // A missing or non-numeric code defaults to -1 and so counts as failure; only 1
                // passes, and onSuccess then receives the string "1". For {"code":0,"msg":"busy"}
                // the wrapped onFailure gets "busy".
                int code = j.optInt("code", -1);
                String msg = j.optString("msg");
                if (code == 1) {
                    if (callback != null) {
                        callback.onSuccess(code + "");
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
    public final void onFailure(final String code) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
