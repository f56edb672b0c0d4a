package com.drabevia.sdk.mdsdk.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.ApiConstants;
import com.drabevia.sdk.mdsdk.ResultCallback;
import com.drabevia.sdk.mdsdk.ThreadPool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okio.BufferedSource;
import okio.Okio;

/**
 * The SDK's helpers (HTTP, stored values, device facts, resources by name, toasts) and, as an
 * instance, the state of the task being run: its package, how long it has been in front, the
 * time it needs and whether its completion is still to be reported.
 */
public class AppPrefs {
    /**
     * Null until init runs. The application context is kept so that no activity is held past its
     * life.
     */
    private static Context appContext;
    /**
     * Bound to the main looper, so HTTP results and toasts reach the main thread whatever thread
     * started them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String packageName = "";
    private String applinkId;
    private long requiredDuration;
    private boolean autoStart;
    private String source;
    private int type;
    private String message;
    private String description;
    private String id;
    private long duration;
    private boolean enabled;
    private String title;
    private int status;
    private String adId;
    private String key;
    private String value;
    private boolean reportPending;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context handed to init, or null before AdManager exists. */
    public static Context getAppContext() {
        return appContext;
    }

    // HTTP results come back on the main thread. A body is passed to onSuccess, an HTTP
    // error status to onFailure, and a failed connection to onComplete.

    public static void get(final String url, final ResultCallback callback) {
        request(url, null, callback);
    }

    public static void post(final String url, final String body, final ResultCallback callback) {
        request(url, body, callback);
    }

    /**
     * The request runs on the pool. Both timeouts are 15 s. Any non-null body, even "", makes it a
     * form POST.
     */
    private static void request(final String url, final String body, final ResultCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String text = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // A 2xx response is read as UTF-8, and an empty body still counts as a success
                    // with "". Other statuses leave text null.
                    if (code >= 200 && code < 300) {
                        BufferedSource in = Okio.buffer(Okio.source(conn.getInputStream()));
                        text = in.readUtf8();
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception turns into -1, including one while reading a 2xx body, so that
                    // body is dropped and onComplete runs instead.
                    code = -1;
                }
                final int status = code;
                final String result = text;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the request is still sent; only the result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (status == -1) {
                            callback.onComplete();
                        } else if (result == null) {
                            callback.onFailure(String.valueOf(status));
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    public static void showToast(final Context context, final String text) {
        // A null context or empty text shows nothing. The application context lets the toast
        // outlive the calling screen.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static String getString(Context context, String file, String key, String def) {
        // Each file name is its own private preferences file.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static String getStoredValue(Context context, String file, String key, String def) {
        return getString(context, file, key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() writes to disk later, but the value can be read right away in this process.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The device id, read once and kept; the Android id where the phone id can't be read. */
    public static String getImei(Activity activity) {
        String imei = getString(activity, ApiConstants.CONFIG_KEY, ApiConstants.IMEI_KEY, "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // The phone id can throw where reading it is not allowed. It is then treated like a
        // missing id.
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // When both ids are missing, "" is stored, and the next call reads "" as not yet known and
        // tries again.
        imei = imei == null ? "" : imei;
        putString(activity, ApiConstants.CONFIG_KEY, ApiConstants.IMEI_KEY, imei);
        return imei;
    }

    public static int getBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // 0 when the setting can't be read.
            return 0;
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that isn't Wi-Fi counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static float getDensity(Activity activity) {
        return metrics(activity).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, int dp) {
        // The + 0.5f rounds to nearest: 10 dp at density 1.75 gives 18 instead of the truncated
        // 17.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The package of the app market that opens market:// links, or "" when there is none. */
    public static String getCurrentPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // With several markets and no default, the system's chooser may be what resolves here.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    public static String getPermissionConfig(Activity activity) {
        return getCurrentPackage(activity);
    }

    public static String getPermissionMessage(Activity activity) {
        return getCurrentPackage(activity);
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getSystemProperty(String name) {
        try {
            // Read by reflection. Any failure, a missing class included, gives "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class).invoke(null, name);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getResId(String type, String name) {
        if (appContext == null) {
            return 0;
        }
        // 0 both before init and when no resource of that type and name exists.
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static int getResourceId(String type, String name) {
        return getResId(type, name);
    }

    /** An asset of the host app, or null when it has none of that name. */
    public static InputStream openAsset(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        // Null is stored as "", so getPackageName never returns null.
        this.packageName = packageName == null ? "" : packageName;
    }

    public void setApplinkId(String applinkId) {
        this.applinkId = applinkId;
    }

    /** The seconds the task's app must be used; the sign-in flow hands it in as the task id. */
    public void setTaskId(long seconds) {
        this.requiredDuration = seconds;
    }

    public long getRequiredDuration() {
        return requiredDuration;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFrom() {
        return source;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 1 for a sign-in task, 0 otherwise. */
    public int getSignInFlag() {
        // Any type other than 1, the unset 0 included, counts as not sign-in.
        return type == 1 ? 1 : 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** What the user is told when the task's use is reported. */
    public String getReward() {
        // A message set to "" still wins over the description.
        return message != null ? message : description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
        // The title stands in for the source only while no source is set; a later setSource
        // replaces it.
        if (source == null) {
            source = title;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isReportPending() {
        return reportPending;
    }

    public void setReportPending(boolean reportPending) {
        this.reportPending = reportPending;
    }
}
