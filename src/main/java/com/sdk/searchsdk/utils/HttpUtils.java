package com.sdk.searchsdk.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.BufferedSource;
import okio.Okio;

/**
 * Form POSTs to the search server with the SDK's headers. The answer reaches the callback on the
 * main thread; a failed request gives null.
 */
public final class HttpUtils {
    /**
     * One worker thread, so posts run one at a time in the order they were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Map<String, String> headers = new HashMap<>();

    public interface Callback {
        void onSuccess(String result);
    }

    private HttpUtils() {
    }

    public static void setHeaders(Map<String, String> newHeaders) {
        // Copied, so later changes to the caller's map do not reach requests.
        headers = new HashMap<>(newHeaders);
    }

    public static void post(final String url, final Map<String, Object> params, final Callback callback) {
        // Headers are captured when post is called; a setHeaders call afterwards does not change
        // this request.
        final Map<String, String> sent = headers;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    Uri.Builder form = new Uri.Builder();
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        // String.valueOf turns a null value into the text "null".
                        form.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                    }
                    // May be null; the write below then sends an empty body.
                    String body = form.build().getEncodedQuery();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (Map.Entry<String, String> h : sent.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write((body == null ? "" : body).getBytes("UTF-8"));
                    out.close();
                    // Only 2xx answers are read. Any other status leaves result null, as does any
                    // exception.
                    if (conn.getResponseCode() / 100 == 2) {
                        BufferedSource in = Okio.buffer(Okio.source(conn.getInputStream()));
                        result = in.readUtf8();
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtils.log("HttpUtils", "post failed: " + e);
                }
                // The callback always runs once per post on the main thread, and gets null on
                // failure.
                final String answer = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(answer);
                    }
                });
            }
        });
    }
}
