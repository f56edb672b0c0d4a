package com.drabevia.sdk.mdsdk;

/**
 * Reports text results, optionally with an integer code, plus failure and cancel messages.
 */
public interface  TextListener{

    void  onSuccess(String url);

    void onSuccessCode(String url, int code);

    void  onFailure(String msg);

    void  onCancel(String msg);
}
