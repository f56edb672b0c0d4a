package com.drabevia.sdk.mdsdk;

import java.util.HashMap;

/**
 * 把响应文本包装成 HttpResponse2 转发给目标监听
 */
final class ResponseForwarder implements ResultCallback {

    private ResponseListener listener;

    /**
     * @param origin   发起请求的 AsoManager（未使用）
     * @param callback 目标监听
     */
    ResponseForwarder(AsoManager origin, final ResponseListener callback) {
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
            // The status is fixed at 200 and the header map is empty, because only the body text
            // is available here.
            HttpResponse2 response = new HttpResponse2(strResp, new HashMap<String, String>(), 200);
            if (listener != null) {
                listener.onSuccess(response);
            }
        } else {
            // A null body is reported as an error, not as an empty success.
            if (listener != null) {
                listener.onError(new Exception());
            }
        }
    }

    /**
     * Failure statuses are reported to the listener as an error, as onComplete is.
     */
    @Override
    public final void onFailure(final String status) {
        if (listener != null) {
            listener.onError(new Exception(status));
        }
    }
}
