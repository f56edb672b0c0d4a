/*
 * Singleton entry point of the SDK, built once from the application context and shared by every
 * caller. Configuration such as app id, user id and app name lives in SharedPreferences under
 * Constants.CONFIG_KEY, and helper callbacks read the task, download and extra maps through
 * package-private getters that return the live maps. The show* methods hand list fetching to
 * marketController. The start and check methods first gate on usage access, then on storage
 * permission from API 23, and then describe the task in an AppPrefs passed to
 * ActionLauncher.launch. Server calls build a query string, encrypt it with CipherUtils,
 * URL-encode it as sign and send it through AppPrefs.get with a callback that wraps the caller's
 * ResultCallback.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.http.CipherUtils;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no task state of its own beyond the maps below, so every flow depends on callbacks filling
 * them in before they are read.
 */
public final class AdManager {
    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = false;
    public static String sdkVersion = "1.2.5.2";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile AdManager instance = null;
    /**
     * Starts empty; this class only hands it out through getPendingAds.
     */
    private final Map<String, TaskInfo> pendingAds;
    private final Map<Long, Map<String, String>> taskExtras;
    String extraParams;
    boolean initialized;
    PermissionTipDialog permissionDialog;
    /**
     * Static and overwritten by each startDownloadTask call, so it reflects only the most recent
     * task started.
     */
    static String currentTitle;
    static String currentPackageName;
    protected Context appContext;
    AdActions adActions;
    private TextListener textListener;
    TaskApi marketController;
    /**
     * Keys are treated as DownloadManager ids by cancelAllDownloads; only ids above zero are
     * removed.
     */
    private final Map<Long, String> downloadIds;
    /**
     * Keyed by applink id; startDownloadTask reads it when the type is 1 and expects the entry to
     * be present already.
     */
    final Map<String, TaskInfo> adCache;
    private final Map<String, String> extraMap;
    private final Map<Long, String> downloadUrls;
    private MessageCallback statusListener;
    private PackageAddedReceiver packageReceiver;

    private AdManager(Context context) {
        this.extraParams = "";
        this.initialized = false;
        this.adCache = new HashMap<>();
        this.extraMap = new HashMap<>();
        this.statusListener = null;
        // Only the application context is kept, so the singleton does not pin the first Activity
        // it was given.
        this.appContext = context.getApplicationContext();
        this.adActions = new AdActionHandler(context);
        this.marketController = new AsoManager();
        this.downloadIds = new HashMap<>();
        this.downloadUrls = new HashMap<>();
        this.pendingAds = new HashMap<>();
        this.taskExtras = new HashMap<>();
        // AppPrefs must be initialised before any of its helpers are used by the flows below.
        AppPrefs.init(this.appContext);
        currentTitle = "";
        currentPackageName = "";
        // Watch for apps being installed, replaced or removed
        if (this.packageReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry package: URIs, so without this scheme the filter would
            // match none of the three actions.
            intentFilter.addDataScheme("package");
            this.packageReceiver = new PackageAddedReceiver();
            // Registered once per instance; destroy is the only place that unregisters it.
            this.appContext.registerReceiver(this.packageReceiver, intentFilter);
        }
    }

    /**
     * Only the first context passed here is used; later calls get the existing instance whatever
     * context they pass.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private void putPreference(String str, String str2) {
        // Mode 0 is private mode; commit writes synchronously on the calling thread before
        // returning.
        SharedPreferences.Editor edit = this.appContext.getApplicationContext().getSharedPreferences(Constants.CONFIG_KEY, 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public final Map<Long, Map<String, String>> getTaskExtras() {
        return this.taskExtras;
    }

    /**
     * The detail screen receives the whole task serialized under the key "data".
     */
    public final void openMarketDetail(Activity activity, TaskInfo taskInfo) {
        Intent intent = new Intent(activity, MarketDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", taskInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The third argument chooses the path: 1 uses the task already cached in adCache, and any
     * other value requests fresh config from the server first, with ManagerCallback2 continuing
     * the flow.
     */
    public final void startDownloadTask(Activity activity, TaskInfo taskInfo, int i) {
        try {
            // The result is ignored; the call throws IllegalArgumentException when that package is
            // absent, which lands in the catch below and shows the unsupported toast.
            this.appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            String preference = getPreference("app_name");
            String preference2 = getPreference("iconUrl");
            // The dialog is built on every call but shown only when usage access is missing; its
            // UsageAccessGuide gets the same task and type.
            this.permissionDialog = new PermissionTipDialog(activity, null, "请开启" + preference + "有权查看使用情况权限", new UsageAccessGuide(this, activity, preference, taskInfo, i));
            // Usage access has to be granted before the task can be tracked
            if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
                this.permissionDialog.show(preference, preference2);
            }
            // The exact opposite of the condition above, so the rest runs only when the dialog was
            // not shown.
            if (Build.VERSION.SDK_INT < 21 || !MarketDialog.isUsageStatsSupported(activity) || MarketDialog.hasUsageStatsPermission(activity)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        // Returns right after asking, so the caller has to start the task again
                        // once the permission is granted.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                        return;
                    }
                }
                String applinkId = taskInfo.getApplinkId();
                currentTitle = taskInfo.getSource();
                currentPackageName = taskInfo.getPackageName();
                if (i != 1) {
                    requestAdConfig(activity, new ManagerCallback2(this, applinkId, new AppPrefs(), i, taskInfo, activity), applinkId, taskInfo.getPackageName(), taskInfo.getSource());
                    return;
                }
                // A missing entry leaves taskInfo2 null, and the resulting exception goes to the
                // catch block and the toast.
                TaskInfo taskInfo2 = this.adCache.get(applinkId);
                AppPrefs appPrefs = new AppPrefs();
                appPrefs.setPackageName(taskInfo2.getPackageName());
                appPrefs.setApplinkId(taskInfo2.getApplinkId());
                int rewardId = taskInfo2.getRewardId();
                // A reward id of zero or less falls back to the default, for example rewardId 0
                // with default 5 gives task id 5.
                if (rewardId <= 0) {
                    rewardId = taskInfo2.getDefaultReward();
                }
                appPrefs.setTaskId((long) rewardId);
                appPrefs.setAutoStart(true);
                appPrefs.setSource(taskInfo2.getSource());
                CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
                String keywords = taskInfo2.getKeywords();
                if (!TextUtils.isEmpty(keywords)) {
                    if (keywords.contains(",")) {
                        String[] split = keywords.split(",");
                        for (String keyword : split) {
                            copyOnWriteArrayList.add(keyword);
                        }
                    } else {
                        copyOnWriteArrayList.add(keywords);
                    }
                }
                appPrefs.setType(i);
                // Unlike the fields above, the message comes from the passed-in task, and an empty
                // description falls back to its default text.
                String description = taskInfo.getDescription();
                if (TextUtils.isEmpty(description)) {
                    description = taskInfo.getDefaultDescription();
                }
                appPrefs.setMessage("当前体验的任务为：[" + taskInfo.getTaskName() + "]\n" + description);
                // The launcher is started before the install or download begins, so it already
                // holds the task details.
                ActionLauncher.launch(appPrefs);
                this.adActions.installOrDownload(activity, taskInfo2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new UnsupportedToastRunnable(this));
        }
    }

    /**
     * Applies the same usage-access and storage gates as startDownloadTask, then checks the
     * network and launches a market-source task for package str.
     */
    final void checkPermissionThenDownload(Activity activity, Action action, String str) {
        String preference = getPreference("app_name");
        String preference2 = getPreference("iconUrl");
        this.permissionDialog = new PermissionTipDialog(activity, null, "请开启" + preference + "有权查看使用情况权限", new AppHost(this, activity, preference, action, str));
        if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
            this.permissionDialog.show(preference, preference2);
        }
        // Repeats the check above so that showing the dialog also ends the call.
        if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            } else if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }
        if (!AppPrefs.isNetworkAvailable(activity)) {
            AppPrefs.showToast(activity, "网络异常");
            return;
        }
        AppPrefs appPrefs = new AppPrefs();
        appPrefs.setPackageName(str);
        appPrefs.setSource("market");
        // Type 0 with source "market" marks a plain market install instead of a reward task.
        appPrefs.setType(0);
        ActionLauncher.launch(appPrefs);
    }

    /**
     * Refuses only when the app is installed and its status is 0; an installed app with status 1
     * still goes ahead.
     */
    public final void startMarketInstall(Activity activity, ResultCallback resultCallback, TaskInfo taskInfo) {
        String preference;
        String preference2;
        if (!MarketDialog.isAppInstalled(activity, taskInfo.getPackageName()) || taskInfo.getStatus() != 0) {
            preference = getPreference("app_name");
            preference2 = getPreference("iconUrl");
        } else {
            AppPrefs.showToast(activity, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
            return;
        }
        this.permissionDialog = new PermissionTipDialog(activity, null, "请开启" + preference + "有权查看使用情况权限", new UsageAccessChecker(this, activity, preference, taskInfo, resultCallback));
        if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
            this.permissionDialog.show(preference, preference2);
        }
        if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            } else if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }
        if (!AppPrefs.isNetworkAvailable(activity)) {
            AppPrefs.showToast(activity, "网络异常");
            return;
        }
        AppPrefs appPrefs = new AppPrefs();
        // Uses the host app's own package, not the task's, then reports the task to
        // marketController.
        appPrefs.setPackageName(AppPrefs.getCurrentPackage((Context) activity));
        appPrefs.setSource("market");
        appPrefs.setType(0);
        ActionLauncher.launch(appPrefs);
        this.marketController.reportTask(activity, taskInfo, resultCallback);
    }

    /**
     * When the SDK is not initialised this re-runs initialization and returns without calling
     * resultCallback, so the caller gets no answer for that attempt.
     */
    final void requestAdConfig(Activity activity, ResultCallback resultCallback, String str, String str2, String str3) {
        ListenerResultHandler listenerResultHandler = new ListenerResultHandler(this, resultCallback);
        if (!this.initialized) {
            initWithAppIdAndChannel(activity, getPreference(Constants.APP_ID_KEY), getPreference(Constants.USER_ID_KEY));
            return;
        }
        // Device information sent along with the request
        JSONObject jSONObject = new JSONObject();
        // A JSONException only logs; whatever fields were added before it are still sent.
        try {
            jSONObject.put("bright", "" + AppPrefs.getBrightness(activity));
            jSONObject.put("connectionType", AppPrefs.getConnectionType((Context) activity));
            jSONObject.put("operatorType", AppPrefs.getOperatorType(activity));
            jSONObject.put("screenWidth", AppPrefs.getScreenWidth(activity));
            jSONObject.put("screenHeight", AppPrefs.getScreenHeight(activity));
            jSONObject.put("density", AppPrefs.getDensity(activity));
            jSONObject.put("userAgent", AppPrefs.getUserAgent(activity));
            jSONObject.put("vendor", Build.BRAND);
            jSONObject.put("model", Build.MODEL);
            jSONObject.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // Values go in unescaped; only the finished string is encrypted and then URL-encoded as a
        // whole.
        sb.append("applinkid=").append(str).append("&time=").append(System.currentTimeMillis()).append("&extra=").append(jSONObject.toString()).append("&from=").append(str3).append("&package=").append(str2).append("&cid=").append(getPreference(Constants.APP_ID_KEY));
        // extraParams is appended straight after the base URL and starts out empty.
        String str4 = Constants.getApplinkUrl() + this.extraParams + "&sign=" + URLEncoder.encode(CipherUtils.encrypt(sb.toString()));
        // The response reaches the caller only through ListenerResultHandler wrapping
        // resultCallback.
        AppPrefs.get(str4, new JsonResponseCallback(this, listenerResultHandler));
    }

    /**
     * A null callback makes this and the other show methods return without doing anything.
     */
    public final void showInterstitial(Activity activity, AdListCallback adListCallback) {
        if (adListCallback == null) {
            return;
        }
        this.marketController.fetchTaskStatus(activity, adListCallback);
    }

    public final void showInterstitialAt(Activity activity, AdListCallback adListCallback, int i) {
        if (adListCallback == null) {
            return;
        }
        this.marketController.fetchTaskPage(activity, adListCallback, i, -1);
    }

    /**
     * Asks for filtered pages with type 1; showBannerWithSize uses the same call with type 2.
     */
    public final void showInterstitialWithSize(Activity activity, AdListCallback adListCallback, int i, int i2) {
        if (adListCallback == null) {
            return;
        }
        this.marketController.fetchTaskPageFiltered(activity, adListCallback, 1, i, i2);
    }

    public final void showRewardAd(Activity activity, CampaignListCallback campaignListCallback) {
        if (campaignListCallback == null) {
            return;
        }
        // When not initialised it starts initialization and calls onStart, but fetches nothing, so
        // the caller must ask again later.
        if (!this.initialized) {
            initWithAppIdAndChannel(activity, getPreference(Constants.APP_ID_KEY), getPreference(Constants.USER_ID_KEY));
            campaignListCallback.onStart();
            return;
        }
        this.marketController.fetchTaskList(activity, campaignListCallback);
    }

    public final void initWithAppId(Activity activity, String str) {
        initWithAppIdAndChannel(activity, str, "");
    }

    /**
     * Empty arguments leave the stored ids untouched, which is what lets the uninitialised paths
     * pass the stored values back in.
     */
    public final void initWithAppIdAndChannel(Activity activity, String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            putPreference(Constants.APP_ID_KEY, str);
        }
        if (!TextUtils.isEmpty(str2)) {
            putPreference(Constants.USER_ID_KEY, str2);
        }
        this.marketController.fetchUserInfo(activity, new ManagerCallback(this));
    }

    /**
     * Same as initWithAppIdAndChannel but also stores the app key and uses UserIdCallback.
     */
    public final void initWithFullConfig(Activity activity, String str, String str2, String str3) {
        if (!TextUtils.isEmpty(str)) {
            putPreference(Constants.APP_ID_KEY, str);
        }
        if (!TextUtils.isEmpty(str2)) {
            putPreference(Constants.USER_ID_KEY, str2);
        }
        if (!TextUtils.isEmpty(str3)) {
            putPreference(Constants.APP_KEY_KEY, str3);
        }
        this.marketController.fetchUserInfo(activity, new UserIdCallback(this));
        // Requests at most one permission per call, in order, using request codes 1, 2 and 3.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_PHONE_STATE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        } else if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.appContext, "android.permission.ACCESS_WIFI_STATE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_WIFI_STATE"}, 2);
        } else if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.appContext, "android.permission.CHANGE_WIFI_STATE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CHANGE_WIFI_STATE"}, 3);
        }
    }

    /**
     * Signs applink id, package and stored app id, and adds the stored token, which defaults to an
     * empty string.
     */
    final void applyForAso(Context context, ResultCallback resultCallback, TaskInfo taskInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("applinkid=").append(taskInfo.getApplinkId()).append("&package=").append(taskInfo.getPackageName()).append("&cid=").append(getPreference(Constants.APP_ID_KEY));
        AppPrefs.get("https://api.adservice.example/api/aso/applya?sign=" + URLEncoder.encode(CipherUtils.encrypt(sb.toString())) + "&token=" + AppPrefs.getStoredValue(context, Constants.CONFIG_KEY, "token", ""), new JsonResultCallback2(this, resultCallback));
    }

    public final void reportAdEvent(TaskInfo taskInfo, ResultCallback resultCallback) {
        this.adActions.copyKeywordAndSearch(taskInfo, resultCallback);
    }

    public final void setCallback(TextListener textListener) {
        this.textListener = textListener;
    }

    /**
     * Same signing and token pattern as applyForAso, sent to the record endpoint with its own
     * callback.
     */
    final void addRecord(Context context, ResultCallback resultCallback, TaskInfo taskInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("applinkid=").append(taskInfo.getApplinkId()).append("&package=").append(taskInfo.getPackageName()).append("&cid=").append(getPreference(Constants.APP_ID_KEY));
        AppPrefs.get("https://api.adservice.example/api/aso/addrecord?sign=" + URLEncoder.encode(CipherUtils.encrypt(sb.toString())) + "&token=" + AppPrefs.getStoredValue(context, Constants.CONFIG_KEY, "token", ""), new JsonResultCallbackCopy(this, resultCallback));
    }

    public final void setStatusListener(MessageCallback messageCallback) {
        this.statusListener = messageCallback;
    }

    public final void setProviderName(String str) {
        if (str != null) {
            putPreference("mdtec_provider_name", str);
        }
    }

    /**
     * Passes str to adActions.clearPending and does nothing else.
     */
    final void downloadByUrl(String str) {
        this.adActions.clearPending(str);
    }

    /**
     * Removes each id above zero from DownloadManager but leaves the map itself unchanged; with
     * ids 12 and 0, only 12 is removed.
     */
    public final void cancelAllDownloads() {
        Map<Long, String> map = this.downloadIds;
        DownloadManager downloadManager = (DownloadManager) this.appContext.getSystemService("download");
        if (map != null && map.size() > 0) {
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                Long l = entry.getKey();
                if (downloadManager != null && l.longValue() > 0) {
                    downloadManager.remove(l.longValue());
                }
            }
        }
    }

    /**
     * While usage access is missing this opens its settings page and stops; only after that and
     * the storage checks does it open the task link.
     */
    public final void openUsageAccessSettings(Activity activity, TaskInfo taskInfo) {
        if (Build.VERSION.SDK_INT >= 21 && MarketDialog.isUsageStatsSupported(activity) && !MarketDialog.hasUsageStatsPermission(activity)) {
            activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
            AppPrefs.showToast(activity, "请开启有权查看使用情况权限");
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            } else if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }
        // A task without a link is ignored silently.
        if (taskInfo.getLink() != null) {
            this.adActions.openLink(taskInfo);
        }
    }

    public final void showDefaultTaskPage(Activity activity, AdListCallback adListCallback) {
        if (adListCallback == null) {
            return;
        }
        this.marketController.fetchTaskPage(activity, adListCallback, -1, -1);
    }

    /**
     * Same signing pattern as applyForAso, sent to the cancel endpoint and answered through
     * JsonCodeCallback.
     */
    final void cancelAso(Context context, ResultCallback resultCallback, TaskInfo taskInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("applinkid=").append(taskInfo.getApplinkId()).append("&package=").append(taskInfo.getPackageName()).append("&cid=").append(getPreference(Constants.APP_ID_KEY));
        AppPrefs.get("https://api.adservice.example/api/aso/cancela?sign=" + URLEncoder.encode(CipherUtils.encrypt(sb.toString())) + "&token=" + AppPrefs.getStoredValue(context, Constants.CONFIG_KEY, "token", ""), new JsonCodeCallback(this, resultCallback));
    }

    /**
     * Setting the field to null makes a second destroy skip unregisterReceiver, which throws for a
     * receiver that is not registered.
     */
    public final void destroy() {
        if (this.packageReceiver != null) {
            // The singleton stays alive after this and the constructor never runs again, so
            // package events stay unobserved.
            this.appContext.unregisterReceiver(this.packageReceiver);
            this.packageReceiver = null;
        }
        if (this.downloadIds != null && this.downloadIds.size() > 0) {
            cancelAllDownloads();
        }
    }

    public final void openMiniProgram(Activity activity, TaskInfo taskInfo) {
        // Needs that fixed package installed; without it a toast is shown and the task is not
        // touched.
        if (!MarketDialog.isAppInstalled(activity, "com.tencent.mm")) {
            AppPrefs.showToast(activity, "微信没有安装");
        } else if (taskInfo != null) {
            String applinkId = taskInfo.getApplinkId();
            Log.e("mdsdk", "openMiniProgram");
            // A task with a null applink id does nothing.
            if (applinkId != null) {
                this.adActions.openMiniProgram(taskInfo);
            }
        } else {
            Log.e("mdsdk", "adData is null");
        }
    }

    public final void showBanner(Activity activity, AdListCallback adListCallback) {
        if (adListCallback == null) {
            return;
        }
        // Same pattern as showRewardAd: it starts initialization, signals onStart and returns
        // without fetching.
        if (!this.initialized) {
            initWithAppIdAndChannel(activity, getPreference(Constants.APP_ID_KEY), getPreference(Constants.USER_ID_KEY));
            adListCallback.onStart();
            return;
        }
        this.marketController.fetchInstalledTasks(activity, adListCallback);
    }

    public final void showBannerWithSize(Activity activity, AdListCallback adListCallback, int i, int i2) {
        if (adListCallback == null) {
            return;
        }
        this.marketController.fetchTaskPageFiltered(activity, adListCallback, 2, i, i2);
    }

    public final void setAppName(String str) {
        if (str != null) {
            putPreference("app_name", str);
        }
    }

    /**
     * Returns an empty string for keys never stored, which the init and signing code treat as
     * unset.
     */
    final String getPreference(String str) {
        return this.appContext.getApplicationContext().getSharedPreferences(Constants.CONFIG_KEY, 0).getString(str, "");
    }

    /**
     * Returns the live map, so callers' changes are seen by cancelAllDownloads and destroy.
     */
    final Map<Long, String> getDownloadIds() {
        return this.downloadIds;
    }

    public final void showFullScreen(Activity activity, AdListCallback adListCallback) {
        if (adListCallback == null) {
            return;
        }
        // Differs from showDefaultTaskPage only in passing 0 instead of -1 as the last argument.
        this.marketController.fetchTaskPage(activity, adListCallback, -1, 0);
    }

    final Map<String, TaskInfo> getAdDataMap() {
        return this.adCache;
    }

    final Map<String, String> getExtraMap() {
        return this.extraMap;
    }

    final Map<Long, String> getDownloadUrls() {
        return this.downloadUrls;
    }

    final Map<String, TaskInfo> getPendingAds() {
        return this.pendingAds;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    final TextListener getTextListener() {
        return this.textListener;
    }

    final MessageCallback getStatusListener() {
        return this.statusListener;
    }
}
