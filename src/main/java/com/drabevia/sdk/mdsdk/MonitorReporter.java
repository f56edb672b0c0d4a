/*
 * A Runnable that posts one status report for a task to the server. run builds a query string with
 * app id, applink id, status, timestamp, package, source, an optional message and sign-in flag,
 * and a JSON object of device details. It encrypts that string with CipherUtils into a "sign"
 * parameter and posts it together with the stored token as a form body. The constructors pick the
 * endpoint and which optional fields are set; only the submit constructor takes a ResultCallback,
 * which gets the body on HTTP 200 and onComplete otherwise.
 */
package com.drabevia.sdk.mdsdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.http.CipherUtils;

public final class MonitorReporter implements Runnable {
    /**
     * Holds only sign and token; as a HashMap their order in the body is not fixed.
     */
    private Map<String, String> params;
    private Context context;

    private ResultCallback callback;
    /**
     * Defaults to 0 in constructors that do not take it; only the value 1 adds is_qiandao to the
     * signed string.
     */
    private int flag;
    private String applinkId;
    private String status;
    private String message;
    private String fromSource;
    private String packageName;
    private String url;

    /**
     * Report endpoint with a message; there is no callback, so the response is ignored.
     */
    public MonitorReporter(Context context, String applinkId, String status, String message, String fromSource, String packageName) {
        this.params = new HashMap();
        this.url = Constants.getReportUrl();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.message = message;
        this.fromSource = fromSource;
        this.packageName = packageName;
    }

    /**
     * Fixed monitor endpoint; fromSource stays null, so StringBuilder.append writes from=null into
     * the signed string.
     */
    public MonitorReporter(Context context, String applinkId, String status, String packageName) {
        this.params = new HashMap();
        this.url = "http://ad.sdkvendor.example/api/aso/monitor";
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.packageName = packageName;
    }

    /**
     * Only constructor that sets a callback; posts to the submit endpoint.
     */
    public MonitorReporter(Context context, String applinkId, String status, ResultCallback callback, int flag, String fromSource, String packageName) {
        this.params = new HashMap();
        this.url = Constants.getSubmitUrl();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.callback = callback;
        this.flag = flag;
        this.fromSource = fromSource;
        this.packageName = packageName;
    }

    public MonitorReporter(Context context, String applinkId, String status, String fromSource, String packageName) {
        this.params = new HashMap();
        this.url = Constants.getReportUrl();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.fromSource = fromSource;
        this.packageName = packageName;
    }

    public MonitorReporter(Context context, String applinkId, String status, String fromSource, String packageName, int flag) {
        this.params = new HashMap();
        this.url = Constants.getReportUrl();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.fromSource = fromSource;
        this.packageName = packageName;
        this.flag = flag;
    }

    public final void run() {
        StringBuilder payload = new StringBuilder();
        // The token comes from the config preferences and defaults to "".
        String token = AppPrefs.getString(this.context, Constants.CONFIG_KEY, "token", "");
        String id = AdManager.getInstance(this.context).getPreference(Constants.APP_ID_KEY);
        StringBuilder url = new StringBuilder();
        // Values are appended raw, not URL-encoded, for example
        // cid=..&applinkid=..&status=1&time=..; the whole string is encrypted afterwards.
        url.append("cid=" + id + "&applinkid=" + this.applinkId + "&status=" + this.status + "&time=" + System.currentTimeMillis());
        url.append("&package=").append(this.packageName);
        url.append("&from=").append(this.fromSource);

        JSONObject extra = new JSONObject();

        try {
            extra.put("bright", "" + AppPrefs.getBrightness(this.context));
            extra.put("connectionType", AppPrefs.getConnectionType(this.context));
            extra.put("operatorType", AppPrefs.getOperatorType(this.context));
            extra.put("userAgent", AppPrefs.getUserAgent(this.context));
            extra.put("vendor", Build.BRAND);
            extra.put("model", Build.MODEL);
            extra.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msg is added only when non-empty; is_qiandao only when flag is 1.
        if (!TextUtils.isEmpty(this.message)) {
            url.append("&msg=" + this.message);
        }

        if (this.flag == 1) {
            url.append("&is_qiandao=" + this.flag);
        }

        url.append("&extra=").append(extra.toString());

        // Only the encrypted sign is URL-encoded, using the platform default charset of the
        // single-argument encode; the token goes into the body as stored.
        this.params.put("sign", URLEncoder.encode(CipherUtils.encrypt(url.toString())));
        this.params.put("token", token);

        // Joins entries as key=value with "&" between them and none at the end.
        Iterator entryIterator = this.params.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry param = (Map.Entry) entryIterator.next();
            payload.append((String) param.getKey() + "=" + (String) param.getValue());
            if (entryIterator.hasNext()) {
                payload.append("&");
            }
        }

        try {
            // Adds "&" if the URL already has a query, otherwise "?"; this extends the field
            // itself rather than a local copy.
            this.url += (this.url.contains("?") ? "&" : "?") + "sdkversion=" + AdManager.sdkVersion;

            URL endpointUrl = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) endpointUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();

            DataOutputStream bufferPost = new DataOutputStream(connection.getOutputStream());
            bufferPost.writeBytes(payload.toString());
            bufferPost.flush();
            bufferPost.close();

            // Only status 200 reads the body; other codes call onComplete, and an IOException
            // reaches neither callback method.
            if (200 == connection.getResponseCode()) {
                StringBuffer response = new StringBuffer();
                String line = new String();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                if (this.callback != null) {
                    this.callback.onSuccess(response.toString());
                }
                // The reader is closed after the callback has run.
                reader.close();
            } else if (this.callback != null) {
                this.callback.onComplete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
