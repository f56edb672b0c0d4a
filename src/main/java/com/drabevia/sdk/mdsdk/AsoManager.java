package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

/**
 * The SDK's task server: logs the user in (token), fetches the task lists and starts a task.
 * Every answer is parsed by the callback class of its list.
 */
final class AsoManager implements TaskApi {
    private static final String BASE = "https://api.adservice.example/api/aso/";

    /** True when the device's maker or brand is the given one, e.g. "VIVO". */
    static boolean isRom(String name) {
        // Either field may carry the name, so both are compared, ignoring case.
        return name != null && (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND));
    }

    /** The address of a call with the app id, user id and login token of this app. */
    private static String url(Activity activity, String path) {
        AdManager manager = AdManager.getInstance(activity);
        // Every call carries these four parameters; the calls below only add to them.
        return Uri.parse(BASE + path).buildUpon()
                .appendQueryParameter("cid", manager.getPreference(Constants.APP_ID_KEY))
                .appendQueryParameter("cuid", manager.getPreference(Constants.USER_ID_KEY))
                .appendQueryParameter("token", AppPrefs.getStoredValue(activity, Constants.CONFIG_KEY, "token", ""))
                .appendQueryParameter("sdkversion", AdManager.sdkVersion)
                .build().toString();
    }

    @Override
    public void fetchUserInfo(Activity activity, ResultCallback resultCallback) {
        // Only this call also sends the app key and the device IMEI.
        String u = Uri.parse(url(activity, "userinfo")).buildUpon()
                .appendQueryParameter("appkey", AdManager.getInstance(activity).getPreference(Constants.APP_KEY_KEY))
                .appendQueryParameter("imei", AppPrefs.getImei(activity))
                .build().toString();
        AppPrefs.get(u, new AppInfoCallback(this, activity, resultCallback));
    }

    @Override
    public void fetchTaskList(Activity activity, CampaignListCallback callback) {
        AppPrefs.get(url(activity, "campaigns"), new ResponseForwarder(this, new AppInfoListCallback(this, callback)));
    }

    /** The market (search and install) tasks. */
    @Override
    public void fetchTaskStatus(Activity activity, AdListCallback callback) {
        AppPrefs.get(url(activity, "tasks"), new ResponseForwarder(this, new OfferListCallback(this, callback, activity, 1)));
    }

    @Override
    public void reportTask(Activity activity, TaskInfo info, ResultCallback resultCallback) {
        // Adds the task's applink id and package name to the common parameters.
        String u = Uri.parse(url(activity, "start")).buildUpon()
                .appendQueryParameter("applinkid", info.getApplinkId())
                .appendQueryParameter("package", info.getPackageName())
                .build().toString();
        AppPrefs.get(u, new JsonResultCallback(this, resultCallback));
    }

    /** Starting a task once usage access is granted is the same call as reporting it. */
    @Override
    public void start(Activity activity, TaskInfo info, ResultCallback resultCallback) {
        reportTask(activity, info, resultCallback);
    }

    /** The mini-program tasks; a negative page or size leaves it to the server. */
    @Override
    public void fetchTaskPage(Activity activity, AdListCallback callback, int page, int pageSize) {
        Uri.Builder b = Uri.parse(url(activity, "mina")).buildUpon();
        // Page 0 is sent, and only negative values are left out. For example, page -1 with
        // pageSize 20 sends just limit=20.
        if (page >= 0) {
            b.appendQueryParameter("page", String.valueOf(page));
        }
        if (pageSize >= 0) {
            b.appendQueryParameter("limit", String.valueOf(pageSize));
        }
        AppPrefs.get(b.build().toString(), new ResponseForwarder(this, new TaskListCallback(this, callback, activity)));
    }

    /**
     * A page of the offer list: type 1 is the plain list, 2 the sign-in list grouped by day. An
     * HTTP error reaches the parser as {"code":status}, so a 401 logs in again and refetches.
     */
    @Override
    public void fetchTaskPageFiltered(Activity activity, AdListCallback callback, int listType, int page, int limit) {
        // Unlike fetchTaskPage, page and limit are always sent, even when negative.
        String u = Uri.parse(url(activity, "offers")).buildUpon()
                .appendQueryParameter("type", String.valueOf(listType))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit))
                .build().toString();
        AppPrefs.get(u, new CodedResponseForwarder(this, new OfferListPageCallback(this, callback, activity, listType, page, limit)));
    }

    @Override
    public void fetchInstalledTasks(Activity activity, AdListCallback callback) {
        AppPrefs.get(url(activity, "installed"), new ResponseForwarder(this, new InstalledTaskCallback(this, callback, activity)));
    }
}
