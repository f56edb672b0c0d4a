package com.evrovan.feedads.data.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.feedads.KeepForProguard;
import com.evrovan.feedads.util.AdLogger;

import c.ac;
import c.ad;
import c.ae;
import c.e_2;
import c.f_2;
import c.w;
import c.x;
import c.z;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private final static int MSG_START = 1;
    private final static int MSG_PROGRESS = 2;
    private final static int MSG_SUCCESS = 3;
    private final static int MSG_FAILURE = 4;

    private static z client;

    /**
     * Lazily builds one shared client with three 10s, 10s and 30s timeout settings; creation is
     * not synchronized.
     */
    private static z getClient(){
        if (client == null) {
            client = new z.a_2()
                    .a(10L, TimeUnit.SECONDS)
                    .c(10L, TimeUnit.SECONDS)
                    .b(30L, TimeUnit.SECONDS)
                    .c(false)
                    .c();
        }
        return client;
    }

    public static void executeAsync(ac request, final AdPostCallback callback) {
        // Results are posted to the main looper so AdPostCallback methods always run on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            @KeepForProguard
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SUCCESS:
                    callback.onPostSuccess((String)msg.obj);
                    break;

                case MSG_FAILURE:
                    callback.onPostFailed();
                    break;
                // Progress messages are never sent here; they fall through with the default case.
                case MSG_PROGRESS:
                default:
                    break;
                }
            }
        };

        getClient().a(request).a(new f_2() {
            @Override
            @KeepForProguard
            public void onFailure(e_2 call, final IOException e) {
                Message msg = new Message();
                msg.what = MSG_FAILURE;
                handler.sendMessage(msg);
                AdLogger.debug(e.getMessage());
            }

            @Override
            @KeepForProguard
            public void onResponse(e_2 call, final ae response) {
                Message msg = new Message();
                // Only a successful HTTP status counts; any other status, or a body that cannot be
                // read, becomes MSG_FAILURE with no detail.
                if (response.d()) {
                    msg.what = MSG_SUCCESS;
                    String strData;
                    try {
                        strData = response.h().g();
                    } catch (Exception e) {
                        AdLogger.logException(e);
                        msg.what = MSG_FAILURE;
                        handler.sendMessage(msg);
                        return;
                    }
                    msg.obj = strData;
                    handler.sendMessage(msg);
                } else {
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static void postJson(final String url, final String json, final AdPostCallback callback) {
        // The body is sent as UTF-8 JSON whatever the caller's charset.
        ad body = ad.a(
                x.a("application/json; charset=utf-8"), json);

        ac request = new ac.a_2().a(url).a(body).d();

        executeAsync(request, callback);
    }

    /**
     * Fires a GET request; the response is ignored.
     */
    public static void sendGetAsync(String url) {
        ac request = new ac.a_2().a(url).d();

        getClient().a(request).a(new f_2() {
             @Override
             @KeepForProguard
             public void onResponse(e_2 call, final ae response) {
                 if (!response.d()) {
                     return;
                 }

             }
             @Override
             @KeepForProguard
             public void onFailure(e_2 call, final IOException e) {

             }
         });
    }

    /**
     * Blocks the calling thread until the whole body is read, so it must not run on the main
     * thread.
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
            // The final null line is printed as well before the loop stops.
            do {
                lineCode = reader.readLine();
                System.out.println(lineCode);
            } while (lineCode != null);
            reader.close();
        } catch (final Exception e) {
            System.out.println("send get requset exception." + e);
            AdLogger.logException(e);
        } finally {
            if (urlConnection != null) {
                try {
                    // Closing the stream again here also covers paths where reading threw before
                    // reader.close.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    AdLogger.logException(e);
                }
                urlConnection.disconnect();
            }
        }
    }

    static class PassThroughInterceptor implements w {
        @Override
        public ae intercept(w.a_2 chain) throws IOException {
            // Passes the request on unchanged.
            return chain.a(chain.a());
        }
    }
}
