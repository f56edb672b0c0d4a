/*
 * Adapts a string result callback to a ResponseListener: a body becomes an HttpResponse2 with
 * status 200 and empty headers, while a request failure, a null body or a failure status each
 * become onError.
 */
package com.drabevia.sdk.mdsdk;

import java.util.HashMap;

/**
 * 把响应文本包装成 HttpResponse2 转发给目标监听
 */
final class SimpleResponseForwarder implements ResultCallback {

    private ResponseListener listener;

    /**
     * @param callback 目标监听
     */
    SimpleResponseForwarder(AsoManager origin, final ResponseListener callback) {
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

    @Override
    public final void onSuccess(final String strResp) {
        if(null != strResp) {
            HttpResponse2 response = new HttpResponse2(strResp, new HashMap<String, String>(), 200);
            if (listener != null) {
                listener.onSuccess(response);
            }
        }else{
            if (listener != null) {
                listener.onError(new Exception());
            }
        }
    }

    /**
     * Failure statuses are reported to the listener as an error.
     */
    @Override
    public final void onFailure(final String status) {
        // The status string becomes the Exception message, so the listener can tell a status
        // failure from onComplete's exception, which has no message.
        if (listener != null) {
            listener.onError(new Exception(status));
        }
    }
}
