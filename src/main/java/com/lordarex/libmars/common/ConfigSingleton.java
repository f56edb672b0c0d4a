package com.lordarex.libmars.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.ImageView;

import com.elrolor.libweixin.WxConfig;
import com.lordarex.libmars.app.PushConfig;
import com.lordarex.libmars.app.QqConfig;
import com.lordarex.libmars.utils.PrefUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;

/**
 * The application singleton of the library: app context, preferences and flags, device info, the
 * app key, image loading and dimension helpers. The app's own Application extends it; the
 * library's other names for it (ImageLoader, MarsConfig, Global, MartianSettings, ScreenUtils)
 * are thin subclasses that only carry the name.
 */
public abstract class ConfigSingleton extends Application {

	/**
	 * Set in onCreate. Before that, every static getter here returns null, and dp and displayImage
	 * throw.
	 */
	private static ConfigSingleton instance;

	/** Test, beta and debug switches read by the URL providers and loaders; all off by default. */
	public static boolean DEBUG = false;
	public static boolean TEST_MODE = false;
	public static boolean BETA_MODE = false;
	public static boolean IS_BETA = false;
	public static boolean isTestEnv = false;
	public static boolean testMode = false;
	public static boolean isTestMode = false;
	public static boolean debugMode = false;
	public static boolean gatherEnabled = false;

	/** Device parameters appended to ad and task queries, read through getDeviceParam. */
	public static final String[] DEVICE_PARAM_KEYS = new String[] { "imei", "imsi", "androidid",
			"mac", "model", "osversion", "network", "appversion", "package" };
	/**
	 * The same array object under a second name, so both names always see the same keys.
	 */
	public static final String[] SYSTEM_PARAM_KEYS = DEVICE_PARAM_KEYS;

	private static final String PREF_RUN_TIMES = "libmars_run_times";
	private static final String PREF_PENDING_PREFIX = "libmars_done_";
	private static final String PREF_FIRST_IN_PREFIX = "libmars_first_in_";
	private static final String PREF_COUNTER_PREFIX = "libmars_counter_";

	/**
	 * Set when the object is built and again on every activity pause.
	 */
	protected long lastActiveTime = System.currentTimeMillis();

	private int runTimes;
	private int startedActivities = 0;
	private int createdActivities = 0;
	private boolean imageLoaderReady = false;
	private boolean pausedOnce = false;
	private AppKey appKey;

	public static class AppKey {
		public final String appid;
		public final String appsecret;

		public AppKey(String appid, String appsecret) {
			this.appid = appid;
			this.appsecret = appsecret;
		}
	}

	/**
	 * getAppConfig().appId is the same app id as getAppKey().appid. adSlot and adLimit are what the
	 * header ads loader gives SMNativeAdsFiller, which AdsHelper hands to SMPostData as the screen's
	 * height and width.
	 */
	public static class AppConfig {
		public final String appId;
		public final int adSlot;
		public final int adLimit;

		public AppConfig(String appId, int adSlot, int adLimit) {
			this.appId = appId;
			this.adSlot = adSlot;
			this.adLimit = adLimit;
		}
	}

	public static class AdConfig {
		/** Ads need the phone-state permission for their device parameters. */
		public boolean isAdEnabled(Context context) {
			return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED;
		}
	}

	private static final AdConfig adConfig = new AdConfig();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that the steps below, and subclass code after super.onCreate, can reach the
		// singleton.
		instance = this;
		// Every start of the process counts as one run.
		runTimes = PrefUtils.getPrefInt(this, PREF_RUN_TIMES, 0) + 1;
		// For example, a stored value of 4 makes this run 5, and 5 is saved.
		PrefUtils.savePrefInt(this, PREF_RUN_TIMES, runTimes);
		// Started minus stopped counts the visible activities, and created minus destroyed counts
		// the live ones.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { createdActivities++; }
			public void onActivityStarted(Activity a) { startedActivities++; }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) {
				// Never reset, so after the first pause shouldSkipRestart stays false for the rest
				// of the process.
				pausedOnce = true;
				lastActiveTime = System.currentTimeMillis();
			}
			public void onActivityStopped(Activity a) { startedActivities--; }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { createdActivities--; }
		});
	}

	public static ConfigSingleton getInstance() {
		return instance;
	}

	public static ConfigSingleton getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static ConfigSingleton instance() {
		return instance;
	}

	public abstract WxConfig getWxConfig();

	public abstract QqConfig getQqConfig();

	public abstract PushConfig getPushConfig();

	public int getRunTimes() {
		return runTimes;
	}

	public boolean isAppForeground() {
		// True while at least one activity is between onStart and onStop.
		return startedActivities > 0;
	}

	/** True when the app already had an activity before the one now being created. */
	public static boolean isAppRunning() {
		return instance != null && instance.createdActivities > 1;
	}

	/** A restart is skipped while no activity has been paused yet in this process. */
	public boolean shouldSkipRestart() {
		return !pausedOnce;
	}

	public boolean isToday(long time) {
		// Compares the calendar year and day of year in the default time zone, so local midnight
		// is the boundary.
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	/** A one-off job is pending until markDone is called with its key. */
	public boolean isPending(String key) {
		// A missing flag reads as false, so a key never marked done is pending.
		return !PrefUtils.getPrefBoolean(this, PREF_PENDING_PREFIX + key, false);
	}

	public void markDone(String key) {
		PrefUtils.savePrefBoolean(this, PREF_PENDING_PREFIX + key, true);
	}

	/** True the first time it is asked for a key, false afterwards. */
	public boolean isFirstIn(String key) {
		String pref = PREF_FIRST_IN_PREFIX + key;
		if (PrefUtils.getPrefBoolean(this, pref, false)) {
			return false;
		}
		// The flag is saved before true is returned, so only the first call ever sees true, even
		// across restarts.
		PrefUtils.savePrefBoolean(this, pref, true);
		return true;
	}

	/** Counts the calls for a key and returns the new count. */
	public int getCounter(String key) {
		// A new key starts at 1, and the count is kept across runs.
		int count = PrefUtils.getPrefInt(this, PREF_COUNTER_PREFIX + key, 0) + 1;
		PrefUtils.savePrefInt(this, PREF_COUNTER_PREFIX + key, count);
		return count;
	}

	/** The app's data directory on external storage, named after the package. */
	public String getPrefStringOrDefault() {
		// Falls back to internal storage when external storage is unavailable.
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		return base.getAbsolutePath();
	}

	/**
	 * Returns "" when the name is missing or the lookup fails, never null; numeric values come
	 * back as their text.
	 */
	public String getMetaData(String name) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
		}
		return "";
	}

	public AppKey getAppKey() {
		// Read from the meta-data once and cached; missing entries are cached as "" as well.
		if (appKey == null) {
			appKey = new AppKey(getMetaData("MARTIAN_APPID"), getMetaData("MARTIAN_APPSECRET"));
		}
		return appKey;
	}

	/** The key analytics events are tagged with: the app id. */
	public String getTrackingKey() {
		return getAppKey().appid;
	}

	/** A news item's ukey is valid when it is given. */
	public boolean isValidUkey(String ukey) {
		return ukey != null && ukey.length() > 0;
	}

	public AppConfig getAppConfig() {
		// Builds a new object on each call with the current screen height as adSlot and width as
		// adLimit, so rotating the screen swaps the two.
		return new AppConfig(getAppKey().appid, getResources().getDisplayMetrics().heightPixels,
				getResources().getDisplayMetrics().widthPixels);
	}

	public static AdConfig getAdConfig() {
		return adConfig;
	}

	public static boolean skipAdsFilter() {
		// Follows debugMode only.
		return debugMode;
	}


	public String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Empty when the version name is unset or the package lookup fails.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getAppVersion() {
		return getVersionName();
	}

	public boolean isAppInstalled(String packageName) {
		try {
			// Any failure to look up the package counts as not installed.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isPackageInstalled(String packageName) {
		return isAppInstalled(packageName);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The telephony getters check this first and return "" when the permission is missing.
	 */
	private boolean canReadPhoneState() {
		return checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
	}

	public String getImei() {
		// Any exception while reading the id also gives "".
		try {
			if (canReadPhoneState() && telephony().getDeviceId() != null) {
				return telephony().getDeviceId();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public String getImsi() {
		try {
			if (canReadPhoneState() && telephony().getSubscriberId() != null) {
				return telephony().getSubscriberId();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public String getIccid() {
		try {
			if (canReadPhoneState() && telephony().getSimSerialNumber() != null) {
				return telephony().getSimSerialNumber();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public String getAndroidId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getMacAddress() {
		return "02:00:00:00:00:00";
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Any connected network that is not Wi-Fi reports "mobile"; no active network, or one that is
	 * not connected, gives "none".
	 */
	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** Value of one of DEVICE_PARAM_KEYS. */
	public String getDeviceParam(String key) {
		// An unknown key gives "".
		if ("imei".equals(key)) return getImei();
		if ("imsi".equals(key)) return getImsi();
		if ("androidid".equals(key)) return getAndroidId();
		if ("mac".equals(key)) return getMacAddress();
		if ("model".equals(key)) return getModel();
		if ("osversion".equals(key)) return getOsVersion();
		if ("network".equals(key)) return getNetworkType();
		if ("appversion".equals(key)) return getAppVersion();
		if ("package".equals(key)) return getPackageName();
		return "";
	}

	public String getSystemInfoByKey(String key) {
		return getDeviceParam(key);
	}

	/** The URL-encoded value of a device parameter. */
	public String getParamValue(String key) {
		try {
			// Spaces become '+' and other reserved characters become %XX; for example, "A B/1"
			// gives "A+B%2F1".
			return java.net.URLEncoder.encode(getDeviceParam(key), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public String getPhotoDir() {
		// Creates the images folder under the data directory when it is missing.
		File dir = new File(getPrefStringOrDefault(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public String getImageDir() {
		return getPhotoDir();
	}

	public String getDirectory() {
		return getPhotoDir();
	}

	public String getExternalMartianImageDir() {
		return getPhotoDir();
	}

	public static int dp(float dp) {
		// Truncates toward zero; for example, at density 1.5, 3 dp is 4.5 px and returns 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				instance.getResources().getDisplayMetrics());
	}

	public static int dp2px(float dp) {
		return dp(dp);
	}

	public static int dpToPx(float dp) {
		return dp(dp);
	}

	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader() {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Runs once per process. If the loader was already initialised elsewhere, that
		// configuration is kept and these defaults are not applied.
		if (!instance.imageLoaderReady) {
			if (!loader.isInited()) {
				loader.init(new ImageLoaderConfiguration.Builder(instance)
						.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true).build())
						.build());
			}
			instance.imageLoaderReady = true;
		}
		return loader;
	}

	/**
	 * Shows the image at url; the optional resources are the placeholders while loading, for an
	 * empty url and on failure, in that order (a single one serves for all three).
	 */
	public static void displayImage(String url, ImageView view, int... placeholders) {
		displayImage(url, view, (ImageLoadingListener) null, placeholders);
	}

	/**
	 * displayImage that tells the listener when the load starts, fails, completes or is cancelled.
	 */
	public static void displayImage(String url, ImageView view, ImageLoadingListener listener,
			int... placeholders) {
		// A null view makes this a no-op.
		if (view == null) {
			return;
		}
		// Memory and disk caching apply on every call, with or without placeholders.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		// A missing entry reuses the one before it: {a} uses a for all three, and {a, b} also uses
		// b on failure.
		if (placeholders != null && placeholders.length > 0) {
			int loading = placeholders[0];
			int empty = placeholders.length > 1 ? placeholders[1] : loading;
			int failed = placeholders.length > 2 ? placeholders[2] : empty;
			options.showImageOnLoading(loading).showImageForEmptyUri(empty).showImageOnFail(failed);
		}
		imageLoader().displayImage(url, view, options.build(), listener);
	}

	public static void loadImage(String url, ImageView view, int... placeholders) {
		displayImage(url, view, placeholders);
	}

	public static void load(String url, ImageView view, int... placeholders) {
		displayImage(url, view, placeholders);
	}

	public static void loadResource(Context context, int resId, ImageView view) {
		// The context is not used.
		view.setImageResource(resId);
	}
}
