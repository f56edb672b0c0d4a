/*
 * Adapts a string result callback to a ResponseListener. A body becomes an HttpResponse2 with
 * status 200 and no headers. A request failure or a null body becomes onError. A failure status is
 * delivered as a success whose body is a JSON object holding that code.
 */
package com.drabevia.sdk.mdsdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把响应文本包装成 HttpResponse2 转发给目标监听；失败时把状态码包装成 {"code": ...} 转发
 */
final class CodedResponseForwarder implements ResultCallback {

    private ResponseListener listener;

    /**
     * @param origin   发起请求的 AsoManager（未使用）
     * @param callback 目标监听
     */
    CodedResponseForwarder(AsoManager origin, final ResponseListener callback) {
        this.listener = callback;
    }

    /**
     * 请求失败，以异常通知目标监听
     */
    @Override
    public final void onComplete() {
        if (listener != null) {
            listener.onError(new Exception());
        }
    }

    /**
     * 回调至目标接口
     */
    @Override
    public final void onSuccess(final String strResp) {
        if (null != strResp) {
            HttpResponse2 response = new HttpResponse2(strResp, new HashMap<String, String>(), 200);
            if (listener != null) {
                listener.onSuccess(response);
            }
        } else {
            if (listener != null) {
                listener.onError(new Exception());
            }
        }
    }

    @Override
    public final void onFailure(final String status) {
        // A null status delivers nothing. Otherwise, for status "500" the listener's onSuccess
        // gets body {"code":"500"} with status 200, so the listener must read the code from the
        // body.
        if (null != status) {
            JSONObject resp = new JSONObject();
            try {
                resp.put("code", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpResponse2 response = new HttpResponse2(resp.toString(), new HashMap<String, String>(), 200);
            if (listener != null) {
                listener.onSuccess(response);
            }
        }
    }
}
