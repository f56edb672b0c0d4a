/*
 * Static HTTP helpers built on one shared OkHttp client with 10-second connect and write timeouts
 * and a 30-second read timeout. postJson builds a JSON POST and passes it to executeAsync.
 * executeAsync enqueues the call and sends a Message to a main-looper Handler, so AdPostCallback's
 * onPostSuccess or onPostFailed runs on the UI thread. sendGetAsync fires a GET and only closes
 * the response. sendGetSync blocks on HttpURLConnection and prints the body.
 */
package com.evrovan.feedads.data.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.feedads.KeepForProguard;
import com.evrovan.feedads.util.AdLogger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    /**
     * Only MSG_SUCCESS and MSG_FAILURE are sent by executeAsync, and only those two reach the
     * callback.
     */
    private final static int MSG_START = 1;
    private final static int MSG_PROGRESS = 2;
    private final static int MSG_SUCCESS = 3;
    private final static int MSG_FAILURE = 4;

    private static OkHttpClient client;

    private static OkHttpClient getClient(){
        if (client == null) {
            // Built on first use and then reused for every call. Retry on connection failure is
            // off, so a failed connection is reported instead of being retried here.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return client;
    }

    public static void executeAsync(Request request, final AdPostCallback callback) {
        // OkHttp calls back on a worker thread, so results go through this Handler to reach the
        // callback on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            @KeepForProguard
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SUCCESS:
                    callback.onPostSuccess((String)msg.obj);
                    break;

                // Covers a network IOException, a non-2xx status and an error while reading the
                // body.
                case MSG_FAILURE:
                    callback.onPostFailed();
                    break;
                case MSG_PROGRESS:
                default:
                    break;
                }
            }
        };

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            @KeepForProguard
            public void onFailure(Call call, final IOException e) {
                Message msg = new Message();
                msg.what = MSG_FAILURE;
                handler.sendMessage(msg);
                AdLogger.debug(e.getMessage());
            }

            @Override
            @KeepForProguard
            public void onResponse(Call call, final Response response) {
                Message msg = new Message();
                // isSuccessful means a 2xx status code.
                if (response.isSuccessful()) {
                    msg.what = MSG_SUCCESS;
                    String strData;
                    try {
                        // string() reads the whole body and closes it, so this path needs no
                        // separate close.
                        strData = response.body().string();
                    } catch (Exception e) {
                        AdLogger.logException(e);
                        msg.what = MSG_FAILURE;
                        handler.sendMessage(msg);
                        return;
                    }
                    msg.obj = strData;
                    handler.sendMessage(msg);
                } else {
                    // A non-2xx body is closed unread to release the connection.
                    response.close();
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static void postJson(final String url, final String json, final AdPostCallback callback) {
        // The charset in the media type sets how the JSON text is encoded, UTF-8 here.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        Request request = new Request.Builder().url(url).post(body).build();

        executeAsync(request, callback);
    }

    /**
     * Fires a GET request; the response is ignored.
     */
    public static void sendGetAsync(String url) {
        // A Request.Builder with no method set sends a GET.
        Request request = new Request.Builder().url(url).build();

        getClient().newCall(request).enqueue(new Callback() {
             @Override
             @KeepForProguard
             public void onResponse(Call call, final Response response) {
                 // Closing the response in every case releases its connection back to the pool.
                 response.close();
                 if (!response.isSuccessful()) {
                     return;
                 }

             }
             @Override
             @KeepForProguard
             public void onFailure(Call call, final IOException e) {

             }
         });
    }

    /**
     * Blocks the calling thread until the body is read. On Android, network work on the main
     * thread throws NetworkOnMainThreadException.
     */
    public static void sendGetSync(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) (new URL(url).openConnection());
            // Establish connection.
            urlConnection.connect();
            urlConnection.getResponseMessage();
            InputStream res = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(res));
            String lineCode = null;
            do {
                lineCode = reader.readLine();
                System.out.println(lineCode);
            } while (lineCode != null);
            reader.close();
        } catch (final Exception e) {
            System.out.println("send get requset exception." + e);
            AdLogger.logException(e);
        } finally {
            // Runs after success or exception: the input stream is closed and the connection
            // dropped, and a close error is only logged.
            if (urlConnection != null) {
                try {
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    AdLogger.logException(e);
                }
                urlConnection.disconnect();
            }
        }
    }

    static class PassThroughInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Passes the request on unchanged and returns the response as received.
            return chain.proceed(chain.request());
        }
    }
}
