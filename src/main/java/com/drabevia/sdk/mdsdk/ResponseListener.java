/*
 * Receives the outcome of a request: either the response or an exception.
 */
package com.drabevia.sdk.mdsdk;

public interface ResponseListener {

    void onSuccess(HttpResponse2 response);

    void onError(Exception e);
}
