/*
 * Holds an HTTP response's body, headers and status code. getContent, getBody and getMessage all
 * return the same body string, and getStatusCode and getCode return the same code.
 */
package com.drabevia.sdk.mdsdk;

import java.util.List;
import java.util.Map;

/**
 * Response
 */

public final class HttpResponse2 {

    private String content;
    private Map<String, ?> headers;
    private int statusCode;

    public HttpResponse2(String response, Map<String, ?> headers, int code) {
        this.content = response;
        this.headers = headers;
        this.statusCode = code;
    }

    public final String getContent() {
        return content;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getBody() {
        return content;
    }

    public final String getMessage() {
        return content;
    }

    public final int getCode() {
        return statusCode;
    }

    /**
     * The text is labelled PCResponse and always shows a null stream and a type of 0, since this
     * class stores neither.
     */
    @Override
    public final String toString() {
        return "PCResponse{" +
                "response='" + content + '\'' +
                ", headers=" + headers +
                ", code=" + statusCode +
                ", inputStream=" + null +
                ", responseType=" + 0 +
                '}';
    }
}
