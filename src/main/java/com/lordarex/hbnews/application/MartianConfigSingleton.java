/*
 * Sets up the application object and answers most feature, ad and account questions for the rest
 * of the app. On creation it turns the UMENG_CHANNEL meta-data into channel flags, builds the
 * options and auth managers, initializes the SDKs, reschedules the polling service and installs
 * two push listeners. Most query methods combine those flags with the remote options from
 * configManager.getOptions() and the run count from getRunTimes(); the rest read and write
 * PrefUtils keys. Push clicks go through parseIsBeta, parseMsgType and parseRedpaperItem, each
 * scanning the same JSON text again. Many methods dereference configManager without a null check,
 * so onCreate must have run first.
 */
package com.lordarex.hbnews.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.check.ox.sdk.LionSDK;
import com.google.gson.stream.JsonReader;
import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WxConfig;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.WebpageAds;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianAppRestart;
import com.lordarex.hbnews.data.RPChannelNewsItem;
import com.lordarex.hbnews.util.NotificationHelper;
import com.lordarex.hbnews.util.PollingAlarmHelper;
import com.lordarex.hbnews.service.PollingService;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.app.PushConfig;
import com.lordarex.libmars.app.QqConfig;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.libmars.utils.PrefUtils;
import com.lordarex.libpush.PushManager;
import com.lordarex.liblyad.AdViewHelper;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.mipush.MiPushManager;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.yd.launch.Vincent;

import app.tasks.TaskManager;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MartianConfigSingleton extends ConfigSingleton {

	private static final String KEY_APP_RATING = "PREF_APP_RATING";
	private static final String KEY_WITHDRAW_METHOD = "PREF_WITHDRAW_METHOD";
	private static final String KEY_WITHDRAW_VIP = "PREF_WITHDRAW_VIP";
	private static final String KEY_WITHDRAW_VIP_NEW = "PREF_WITHDRAW_VIP_NEW";

	private static final String KEY_NEWS_PLUS_VIP = "PREF_NEWS_PLUS_VIP";
	private static final String KEY_VIDEO_PLUS_VIP = "PREF_VIDEO_PLUS_VIP";

	private static final String KEY_CHECKIN_STATUS = "PREF_CHECKIN_STATUS";
	private static final String KEY_VIVO_PLAYMY = "PREF_VIVO_PLAYMY";
	/**
	 * Holds the value of getRunTimes() at the last black-device check, not a timestamp;
	 * shouldRunBlackDeviceCheck compares run counts against it.
	 */
	private static final String KEY_BLACK_DEVICE_CHECK_RUN_TIMES = "HBNEWS_BLACK_DEVICE_CHECK_RUN_TIMES";
	private static final String KEY_BONUS_POLL_CHECKINED = "BONUS_POLL_CHECKINED";
	/**
	 * Read by isHbPushEnabled with a default of true, so a fresh install schedules the hb polling
	 * service until this key is saved as false.
	 */
	public static final String KEY_CAN_PUSH_HB = "pref_can_push_hb";
	public static final String KEY_NEXT_NOTICE_TIME = "pref_next_notice_time";
	public static final String KEY_LATEST_COINS_GRAB_TIME = "latest_coins_grab_time";
	public static final String KEY_QRCODE_SHARE_LINK = "qrcode_share_link";
	public static final String KEY_REALNAME = "hbnews_pref_realname";
	public static final String KEY_PHONE = "hbnews_pref_phone";
	public static final int INVALID_TYPE = -1;
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;

	/**
	 * All four conditions must hold: the channel flag, the options switch, a case-insensitive
	 * match of packageName against the listed names, and at most 5 runs, so from the sixth run on
	 * this is false. packageName must not be null, since equalsIgnoreCase is called on it.
	 */
	public boolean isTencentNewsDisabled(String packageName) {
		return tencentChannel
				&& configManager.getOptions().getDisableTencentNews() && (packageName.equalsIgnoreCase("")
				|| packageName.equalsIgnoreCase("") || packageName.equalsIgnoreCase("")
				|| packageName.equalsIgnoreCase("") || packageName.equalsIgnoreCase("")
				|| packageName.equalsIgnoreCase("")) && getRunTimes() <= 5;
	}

	public boolean isPromoChannel() {
		return promoChannel || tencentChannel;
	}

	/**
	 * The default of true applies only while the key has never been saved.
	 */
	public boolean isHbPushEnabled() {
		return PrefUtils.getPrefBoolean(this, KEY_CAN_PUSH_HB, true);
	}

	/**
	 * For the com.lordarex.hotnews package a fixed literal is returned instead of the options
	 * value; every other package gets the options id.
	 */
	public String getGdtAppId2() {
		if (getPackageName().equals("")) {
			return configManager.getOptions().getGdtAppId();
		} else if (getPackageName().equals("com.lordarex.hotnews")) {
			return "";
		} else {
			return configManager.getOptions().getGdtAppId();
		}
	}

	public String getGdtSplashId2() {
		if (getPackageName().equals("")) {
			return configManager.getOptions().getGdtSplashId();
		} else if (getPackageName().equals("com.lordarex.hotnews")) {
			return "";
		} else {
			return configManager.getOptions().getGdtSplashId();
		}
	}

	/**
	 * Unlike getGdtSplashId2, the options splash id is returned only for packages that match
	 * neither compared name.
	 */
	public String getGdtSplashIdAlt() {
		if (getPackageName().equals("")) {
			return "";
		} else if (getPackageName().equals("com.lordarex.hotnews")) {
			return "";
		} else {
			return configManager.getOptions().getGdtSplashId();
		}
	}

	/**
	 * Same choice as getGdtAppId2, but the package names are compared ignoring case.
	 */
	public String getGdtNativeId2() {
		if (getPackageName().equalsIgnoreCase("")) {
			return configManager.getOptions().getGdtNativeId();
		} else if (getPackageName().equalsIgnoreCase("com.lordarex.hotnews")) {
			return "";
		}
		return configManager.getOptions().getGdtNativeId();
	}

	public String getUnusedAdId() {
		if (getPackageName().equalsIgnoreCase("")) {
			return "";
		} else if (getPackageName().equalsIgnoreCase("com.lordarex.hotnews")) {
			return "";
		}
		return "";
	}

	public String getUnusedChannelId() {
		if (getPackageName().equalsIgnoreCase("")) {
			return "";
		} else if (getPackageName().equalsIgnoreCase("com.lordarex.hotnews")) {
			return "";
		}
		return "";
	}

	/**
	 * Assigned in onCreate from RPAuthManager2.getInstance() after RPAuthManager2.init; the
	 * account getters below check it for null.
	 */
	public RPAuthManager2 rpAuthManager;
	public WxOptionsManager configManager;
	public MissionManager appHelper;
	/**
	 * Both helpers are inner classes, so they write this application's preferences and its
	 * lastActiveTime directly.
	 */
	public final LaunchManager launchManager = new LaunchManager();
	public final ActivityTracker activityTracker = new ActivityTracker();

	public static final int REQUEST_CODE_A = 1000;
	public static final int REQUEST_CODE_B = 1001;
	public static final int REQUEST_CODE_C = 1002;
	public static final int REQUEST_CODE_D = 1003;
	public static final int REQUEST_CODE_E = 1004;
	public static final int REQUEST_CODE_F = 1004;

	/**
	 * All flags start false; onCreate sets at most one of the flags it assigns, because its
	 * channel comparisons form a single else-if chain where the first match wins.
	 */
	private boolean tencentChannel;
	private boolean promoChannel;
	private boolean fourthChannel;
	private boolean channelAd;
	private boolean secondChannel;
	private boolean firstChannel;
	private boolean oppoChannel;
	private boolean vivoChannel;
	private boolean pushChannel;

	private boolean pureChannel; // 纯净渠道
	private boolean extraChannel;

	public boolean isAnyChannelFlag() {
		return channelAd || secondChannel || extraChannel || fourthChannel;
	}

	/**
	 * Server-adjusted epoch milliseconds of the last coin grab, kept in memory and mirrored under
	 * KEY_LATEST_COINS_GRAB_TIME by recordCoinsGrabTime.
	 */
	private long lastCoinsGrabTime = 0L;
	/**
	 * Kept only in memory and bounded by the pruning in addAppTask; a LinkedList gives cheap
	 * removal through the iterator during the scans below.
	 */
	private List<AppTask> appTasks = new LinkedList<AppTask>();
	private List<WebpageAds> webpageAds = new LinkedList<WebpageAds>();

	/**
	 * A relative path beginning with the current-directory segment, with File.separator between
	 * segments; DATA_PATH appends the data directory and ends with a separator.
	 */
	public static final String BASE_DIR = "." + File.separator
			+ "martian" + File.separator + ""
			+ File.separator;
	public static final String DATA_DIR_NAME = "data";
	public static final String DATA_PATH = BASE_DIR + "data" + File.separator;

	/**
	 * Prefixes the relative DATA_PATH with getPrefStringOrDefault() and a separator, so the result
	 * also ends with a separator.
	 */
	public String getDataDirectory() {
		return getPrefStringOrDefault() + File.separator
				+ MartianConfigSingleton.DATA_PATH;
	}

	public static final String KEY_INIT_IMEI = "hbnews_pref_init_imei";
	public static final String KEY_ALIPAY_INSTALL = "hbnews_pref_alipay_install";

	public static final String KEY_BIND_USER_DEVICE = "HBNEWS_BIND_USER_DEVICE";

	private boolean spareChannel;

	/**
	 * specialChannel is static while pushChannel is per instance; either one counts.
	 */
	public boolean isSpecialChannel() {
		return specialChannel || pushChannel;
	}

	/**
	 * The uid is turned into text by string concatenation, so uid 42 gives "42"; without a
	 * manager, token or uid the fixed "11" is returned.
	 */
	public String getAdUserId() {
		if (rpAuthManager != null && rpAuthManager.getAuthToken() != null
				&& rpAuthManager.getAuthToken().getUid() != null) {
			return "" + rpAuthManager.getAuthToken().getUid();
		}
		return "11";
	}

	/**
	 * The order matters: configManager must exist before getWxConfig, which may read options, and
	 * before the Ydsdk check at the end; RPAuthManager2.init must come before getInstance.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LionSDK.init(this);

		CookieSyncManager.createInstance(getApplicationContext());

		// channel must be non-null here, because the first comparison calls equalsIgnoreCase on
		// it.
		String channel = getContext().getMetaData("UMENG_CHANNEL");

		// Comparisons ignore case, so "vivo" or "Vivo" both set vivoChannel; a channel matching
		// none of the names leaves every flag false.
		if (channel.equalsIgnoreCase("")) {
			firstChannel = true;
		} else if (channel.equalsIgnoreCase("")) {
			secondChannel = true;
		} else if (channel.equalsIgnoreCase("OPPO")) {
			oppoChannel = true;
		} else if (channel.equalsIgnoreCase("")) {
			fourthChannel = true;
		} else if (channel.equalsIgnoreCase("VIVO")) {
			vivoChannel = true;
		} else if (channel.equalsIgnoreCase("Push")) {
			pushChannel = true;
		} else if ("Coin".equalsIgnoreCase(channel)
				|| "BlueBerry".equalsIgnoreCase(channel)
				|| "Eggfirst".equalsIgnoreCase(channel)
				|| "Eggsecond".equalsIgnoreCase(channel)
				|| "".equalsIgnoreCase(channel)
				|| "LingYongQian".equalsIgnoreCase(channel)
				|| "".equalsIgnoreCase(channel)
				|| "".equalsIgnoreCase(channel)) {
			specialChannel = true;
		} else if (channel.equalsIgnoreCase("Pure")) {
			pureChannel = true;
		} else if (channel.equalsIgnoreCase("Tencent")) {
			tencentChannel = true;
		}

		// Created before any option is read; the getters below reach options only through this
		// manager.
		configManager = new WxOptionsManager(this);

		RPAuthManager2.init(getApplicationContext());
		rpAuthManager = RPAuthManager2.getInstance();
		MartianRPUserManager.init(getApplicationContext());
		appHelper = new MissionManager(getApplicationContext());

		WeixinApi.getInstance().init(getApplicationContext(), getWxConfig());
		QQAPIInstance.getInstance().init(getQqConfig(),
				getApplicationContext());

		// schedule hb push
		PollingAlarmHelper.cancelPollingService(MartianConfigSingleton.this,
				PollingService.class, "com.lordarex.redpaper.service.PollingService");

		// Scheduling depends on the stored switch, so when the user has turned hb push off the
		// cancel above is the only effect.
		if (isHbPushEnabled()) {
			PollingAlarmHelper.schedulePollingService(
					MartianConfigSingleton.this,
					1, PollingService.class,
					"com.lordarex.redpaper.service.PollingService");
		}

		// A notification opens the main activity on page 1; a click is parsed into a news item,
		// opened in place when the app is in the foreground and shown as a notification otherwise.
		// Any exception while parsing or showing is caught so the callback returns normally.
		PushManager.setListener(new PushManager.PushListener() {

			@Override
			public void onNotification(Context context, String message) {
				LogUtils.log(this, "bdpush notification: " + message);
				openMainActivity(1);
			}

			@Override
			public void onMessage(Context context, String message) {

			}

			@Override
			public void onClick(Context context, String message) {

				try {
					LogUtils.log(this, "" + message);
					RPChannelNewsItem redpaper = parseRedpaperItem(message);
					if (redpaper != null) {
						if (isAppForeground()) {
							NotificationHelper.openNewsPushActivity(
									MartianConfigSingleton.this, redpaper);
						} else {
							NotificationHelper.showNewsNotification(
									MartianConfigSingleton.this, redpaper);
						}

					}
				} catch (Exception e) {

				}
			}
		});

		// Same behaviour as the listener above, for messages arriving through the Mi push channel,
		// logged with a different prefix.
		MiPushManager.getInstance().setListener(new MiPushManager.MiPushListener() {

			@Override
			public void onNotification(Context context, String message) {
				LogUtils.log(this, "mipush notification: " + message);
				openMainActivity(1);
			}

			@Override
			public void onMessage(Context context, String message) {

			}

			@Override
			public void onClick(Context context, String message) {

				try {
					LogUtils.log(this, "mipush: " + message);
					RPChannelNewsItem redpaper = parseRedpaperItem(message);
					if (redpaper != null) {
						if (isAppForeground()) {
							NotificationHelper.openNewsPushActivity(
									MartianConfigSingleton.this, redpaper);
						} else {
							NotificationHelper.showNewsNotification(
									MartianConfigSingleton.this, redpaper);
						}
					}
				} catch (Exception e) {

				}
			}
		});
		MiPushManager.getInstance().register(MartianConfigSingleton.this, "", "");

		// The ad SDK is set up with the key chosen by getChannelKeyA and an empty extra array.
		AdViewHelper.initSdkConfiguration(this, getInstance().getChannelKeyA(),
				new String[] {});

		TaskManager.getInstance(this).start("", "", false);

		// Android runs Application.onCreate in every process of the app, so comparing the package
		// name with the current process name starts Vincent only in the main process; any
		// exception from the lookup or the start is caught here.
		try {
			if (configManager != null && configManager.getOptions() != null
					&& configManager.getOptions().getEnableYdsdk()
					&& getApplicationContext().getPackageName().equals(getCurrentProcessName())) {
				Vincent.getInstance().start(this);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Scans the running processes for the entry whose pid equals this process's pid; if none
	 * matches, the empty string is returned and the main-process check in onCreate fails.
	 */
	private String getCurrentProcessName() {
		String pid = "";
		int myPid = android.os.Process.myPid();
		ActivityManager am = ((ActivityManager) this.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> rapList = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appInfo : rapList) {
			if (appInfo.pid == myPid) {
				pid = appInfo.processName;
			}
		}
		return pid;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
	 * context, not from an activity; MainActivity reads the page from the MAIN_ACTIVITY_PAGE
	 * extra.
	 */
	private void openMainActivity(int page) {
		Intent intent = new Intent(MartianConfigSingleton.this,
				MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("MAIN_ACTIVITY_PAGE", page);
		intent.putExtras(bundle);
		MartianConfigSingleton.this.getApplicationContext().startActivity(intent);
	}

	private RPChannelNewsItem parseRedpaperItem(String message) {
		// only messages whose beta flag matches this build are handled
		if (parseIsBeta(message) != IS_BETA) {
			return null;
		}
		// Only msgType 100 carries a news item; for example
		// {"beta":false,"msgType":100,"data":{...}} on a non-beta build yields the parsed data
		// object, while any other type or malformed JSON yields null.
		int type = parseMsgType(message);
		if (type == 100) {
			StringReader stringReader = new StringReader(message);
			JsonReader reader = new JsonReader(stringReader);
			try {
				reader.beginObject();
				// Only top-level keys are scanned; values under other names are skipped whole
				// until "data" is found, and the codec reads the item straight from the reader's
				// position.
				while (reader.hasNext()) {
					String jsonName = reader.nextName();
					if ("data".equals(jsonName)) {
						RPChannelNewsItem redpaper = (RPChannelNewsItem) JsonCodec.getInstance().fromJson(
								reader, RPChannelNewsItem.class);
						reader.close();
						return redpaper;
					}
					reader.skipValue();
				}
				reader.endObject();
			} catch (Exception e) {

			}
		}
		return null;
	}

	/**
	 * Returns -1 when the text is not a JSON object, has no top-level msgType, or msgType is not
	 * an integer, because the exception is swallowed and the initial value stays.
	 */
	private int parseMsgType(String message) {
		StringReader stringReader = new StringReader(message);
		JsonReader reader = new JsonReader(stringReader);
		int type = -1;
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String jsonName = reader.nextName();
				if ("msgType".equals(jsonName)) {
					type = reader.nextInt();
					reader.close();
					return type;
				}
				reader.skipValue();
			}
			reader.endObject();
		} catch (Exception e) {

		}
		return type;
	}

	/**
	 * A missing or unreadable beta key reads as false, so such messages are handled only by builds
	 * whose IS_BETA is false.
	 */
	private boolean parseIsBeta(String message) {
		StringReader stringReader = new StringReader(message);
		JsonReader reader = new JsonReader(stringReader);
		boolean isBeta = false;
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String jsonName = reader.nextName();
				if ("beta".equals(jsonName)) {
					isBeta = reader.nextBoolean();
					reader.close();
					return isBeta;
				}
				reader.skipValue();
			}
			reader.endObject();
		} catch (Exception e) {

		}
		return isBeta;
	}

	/**
	 * Static, so its value is shared by every reference to the class rather than held per instance
	 * like the other channel flags.
	 */
	private static boolean specialChannel = false;

	/**
	 * Only for the compared package is the app id taken from the options; every other package gets
	 * a fixed literal id.
	 */
	@Override
	public WxConfig getWxConfig() {
		if (getPackageName().equals("")) {
			return new WxConfig(configManager.getOptions().getWxAppid(),
					"", null);
		}
		return new WxConfig("", "", null);
	}

	@Override
	public QqConfig getQqConfig() {
		return new QqConfig("");
	}

	@Override
	public PushConfig getPushConfig() {
		return new PushConfig("", "");
	}

	public int getDefaultVersionCode() {
		return 0;
	}

	public String getDefaultChannel() {
		return "";
	}

	public boolean isDebugMode() {
		return false;
	}

	/**
	 * Casts the context kept by the superclass; a context that is not this class would throw
	 * ClassCastException.
	 */
	public static MartianConfigSingleton getInstance() {
		return (MartianConfigSingleton) getContext();
	}

	/**
	 * Returns 0 until configManager exists, so callers need no null check of their own.
	 */
	public int getVideoType() {
		return configManager == null ? 0 : configManager.getOptions().getEnableVideoType();
	}

	/**
	 * Needs the options switch, encouragement not disabled, and at least 5 runs; for example run 4
	 * gives false even with the switch on.
	 */
	public boolean isRedpaperCardEnabled() {
		return configManager != null
				&& !isEncourageDisabled()
				&& (configManager.getOptions().getEnableRedpaperCard() && getRunTimes() >= 5);
	}

	/**
	 * Defaults to true when the options manager has not been created yet.
	 */
	public boolean isAppsTuiaEnabled() {
		return configManager == null ? true : configManager.getOptions()
				.getEnableAppsTuia();
	}

	/**
	 * The pure channel is always disabled; the second and OPPO-style channel flags are disabled
	 * only while the option is on and the app has run at most 5 times, after which encouragement
	 * returns.
	 */
	public boolean isEncourageDisabled() {
		if (pureChannel) {
			return true;
		}
		return configManager == null ? false : (secondChannel || oppoChannel)
				&& configManager.getOptions().disableEncourage()
				&& getRunTimes() <= 5;
	}

	public long getNextNoticeTime() {
		return PrefUtils.getPrefLong(this, KEY_NEXT_NOTICE_TIME, 0L);
	}

	public void setNextNoticeTime(long seconds) {
		PrefUtils.savePrefLong(this, KEY_NEXT_NOTICE_TIME, seconds);
	}

	/**
	 * Adds MTHttpGetParams.diffServerTime to the local clock, so both the field and the stored
	 * value follow server time.
	 */
	public void recordCoinsGrabTime() {
		lastCoinsGrabTime = System.currentTimeMillis() + MTHttpGetParams.diffServerTime;
		PrefUtils.savePrefLong(this, KEY_LATEST_COINS_GRAB_TIME, System.currentTimeMillis() + MTHttpGetParams.diffServerTime);
	}

	public String getQrcodeShareLink() {
		return PrefUtils.getPrefString(this, KEY_QRCODE_SHARE_LINK);
	}

	public void setQrcodeShareLink(String qrcodeShareLink) {
		PrefUtils.savePrefString(this, KEY_QRCODE_SHARE_LINK, qrcodeShareLink);
	}

	public String getRealname() {
		return PrefUtils.getPrefString(this, KEY_REALNAME);
	}

	public void setRealname(String realname) {
		PrefUtils.savePrefString(this, KEY_REALNAME, realname);
	}

	public String getPhone() {
		return PrefUtils.getPrefString(this, KEY_PHONE);
	}

	public void setPhone(String phone) {
		PrefUtils.savePrefString(this, KEY_PHONE, phone);
	}

	public boolean isAppRated() {
		return PrefUtils.getPrefBoolean(this, KEY_APP_RATING, false);
	}

	public void markAppRated() {
		PrefUtils.savePrefBoolean(this, KEY_APP_RATING, true);
	}

	/**
	 * Each red packet id has its own key, so id 7 is looked up under "rp_share_7"; an id never
	 * saved reads as false.
	 */
	public boolean isRpShared(long id) {
		return PrefUtils.getPrefBoolean(this, "rp_share_" + id, false);
	}

	/**
	 * True only for the listed channel flags while the run count is below the options threshold;
	 * with a threshold of 3, runs 0 to 2 give true and run 3 gives false. Several feature checks
	 * below use its negation.
	 */
	public boolean isAdsEnabled() {
		return ((firstChannel || vivoChannel || fourthChannel || oppoChannel) && getRunTimes() < configManager
				.getOptions().getEnableAdsRuntimes());
	}

	/**
	 * A saved unlock wins first; channels other than the vivo flag are always enabled; the vivo
	 * channel follows the options switch.
	 */
	public boolean isVivoPlaymyEnabled() {
		if (PrefUtils.getPrefBoolean(this, KEY_VIVO_PLAYMY, false)) {
			return true;
		}
		return !vivoChannel ? true : configManager.getOptions()
				.getEnableVivoPlaymy();
	}

	/**
	 * Limited to the first two runs, 0 and 1, on the listed channel flags.
	 */
	public boolean isShortCircuitAds() {
		return (vivoChannel || fourthChannel || firstChannel) && getRunTimes() < 2;
	}

	/**
	 * Returns the first match in insertion order; filename must not be null, since equals is
	 * called on it.
	 */
	public AppTask findTaskByFilename(String filename) {
		for (AppTask appTask : appTasks) {
			if (filename.equals(appTask.filename)) {
				return appTask;
			}
		}
		return null;
	}

	public AppTask findTaskByPackage(String packageName) {
		for (AppTask appTask : appTasks) {
			if (packageName.equals(appTask.packageName)) {
				return appTask;
			}
		}
		return null;
	}

	/**
	 * Removing through the iterator avoids ConcurrentModificationException while scanning the
	 * list.
	 */
	public void removeTasksByPackage(String packageName) {
		Iterator<AppTask> iterator = appTasks.iterator();
		while (iterator.hasNext()) {
			AppTask appTask = iterator.next();

			if (packageName.equals(appTask.packageName)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Below 10 entries the task is just appended; otherwise entries older than 10 minutes (600000
	 * ms) are pruned first, and above 100 the whole list is cleared. For example 12 entries with 3
	 * expired become 9, plus the new one gives 10.
	 */
	public void addAppTask(AppTask task) {
		if (appTasks.size() < 10) {
			appTasks.add(task);
			return;
		}

		if (appTasks.size() > 100) {
			appTasks.clear();
		}

		Iterator<AppTask> iterator = appTasks.iterator();
		while (iterator.hasNext()) {
			AppTask current = iterator.next();
			if (System.currentTimeMillis() - current.createdOn > 10 * 60 * 1000) {
				iterator.remove();
			}
		}
		appTasks.add(task);
	}

	/**
	 * Same bounding policy as addAppTask: append below 10, clear above 100, otherwise drop entries
	 * older than 10 minutes before appending.
	 */
	public void addWebpageAds(WebpageAds task) {
		if (webpageAds.size() < 10) {
			webpageAds.add(task);
			return;
		}

		if (webpageAds.size() > 100) {
			webpageAds.clear();
		}

		Iterator<WebpageAds> iterator = webpageAds.iterator();
		while (iterator.hasNext()) {
			WebpageAds current = iterator.next();
			if (System.currentTimeMillis() - current.createdOn > 10 * 60 * 1000) {
				iterator.remove();
			}
		}
		webpageAds.add(task);
	}

	public boolean isLoggedIn() {
		return rpAuthManager != null && rpAuthManager.isLoggedIn();
	}

	/**
	 * Returns null when the manager or its account is missing.
	 */
	public MartianRPAccount getRpAccount() {
		return rpAuthManager != null && rpAuthManager.getRpAccount() != null ? rpAuthManager
				.getRpAccount() : null;
	}

	public AuthToken getRpUserInfo() {
		return rpAuthManager != null && rpAuthManager.getAuthToken() != null ? rpAuthManager
				.getAuthToken() : null;
	}

	/**
	 * lastActiveTime is refreshed by ActivityTracker on each activity start; with a restart delay
	 * of 60000 and the last start 90 seconds ago, MartianAppRestart is launched. The delay option
	 * must not be null, since intValue is called on it.
	 */
	public void restartIfNeeded(MartianActivity activity) {
		if (shouldSkipRestart()) {
			return;
		}

		if (System.currentTimeMillis() - lastActiveTime > configManager
				.getOptions().getSplashRestartDelay().intValue()) {
			activity.startActivity(MartianAppRestart.class);
		}
	}

	/**
	 * Each of the four channel-key getters picks a fixed literal by package name; A is the one
	 * passed to the ad SDK in onCreate.
	 */
	public String getChannelKeyA() {
		if (getPackageName().equals("")) {
			return "";
		}
		return getPackageName().equals("com.lordarex.hotnews") ? ""
				: "";
	}

	public String getChannelKeyB() {
		if (getPackageName().equals("")) {
			return "";
		}
		return getPackageName().equals("com.lordarex.hotnews") ? ""
				: "";
	}

	public String getChannelKeyC() {
		if (getPackageName().equals("")) {
			return "";
		}
		return getPackageName().equals("com.lordarex.hotnews") ? ""
				: "";
	}

	public String getChannelKeyD() {
		if (getPackageName().equals("")) {
			return "";
		}
		return getPackageName().equals("com.lordarex.hotnews") ? ""
				: "";
	}

	/**
	 * 4 is returned until a method has been saved.
	 */
	public int getWithdrawMethod() {
		return PrefUtils.getPrefInt(this, KEY_WITHDRAW_METHOD, 4);
	}

	public void setWithdrawMethod(int method) {
		PrefUtils.savePrefInt(this, KEY_WITHDRAW_METHOD, method);
	}

	/**
	 * The newer int key wins when non-zero; otherwise the older boolean key maps true to 2 and
	 * false to 0. For example new 0 with old true gives 2.
	 */
	public int getWithdrawVip() {
		int vip = 0;
		int vipNew = PrefUtils.getPrefInt(this, KEY_WITHDRAW_VIP_NEW, 0);
		if (vipNew == 0) {
			try {
				return PrefUtils.getPrefBoolean(this, KEY_WITHDRAW_VIP, false) ? 2 : vip;
			} catch (Exception e) {
				return vipNew;
			}
		}

		return vipNew;
	}

	/**
	 * A level of 2 is never lowered to 1, but any other value overwrites it; saving 0 makes the
	 * getter fall back to the old boolean key again.
	 */
	public void setWithdrawVip(int type) {
		int vip = getWithdrawVip();
		if (type == 1 && vip == 2) {
			return;
		}
		PrefUtils.savePrefInt(this, KEY_WITHDRAW_VIP_NEW, type);
	}

	public int getNewsPlusVip() {
		return PrefUtils.getPrefInt(this, KEY_NEWS_PLUS_VIP, 0);
	}

	public void setNewsPlusVip(int status) {
		PrefUtils.savePrefInt(this, KEY_NEWS_PLUS_VIP, status);
	}

	public int getVideoPlusVip() {
		return PrefUtils.getPrefInt(this, KEY_VIDEO_PLUS_VIP, 0);
	}

	public void setVideoPlusVip(int status) {
		PrefUtils.savePrefInt(this, KEY_VIDEO_PLUS_VIP, status);
	}

	/**
	 * -1 marks never checked in or cleared by clearCheckinStatus; otherwise the saved server time
	 * must fall on today.
	 */
	public boolean isCheckinStatusToday() {
		long lastTime = PrefUtils.getPrefLong(this, KEY_CHECKIN_STATUS, -1);
		return lastTime != -1 ? isToday((lastTime)) : false;
	}

	public void saveCheckinTime() {
		PrefUtils.savePrefLong(this, KEY_CHECKIN_STATUS, RPAuthManager2.getCurrentTime());
	}

	public void clearCheckinStatus() {
		PrefUtils.savePrefLong(this, KEY_CHECKIN_STATUS, -1);
	}

	/**
	 * Even a saved unlock counts only while the options switch is on.
	 */
	public boolean isVivoPlaymyUnlocked() {
		if (!configManager.getOptions().getEablePlaymy()) {
			return false;
		}
		return PrefUtils.getPrefBoolean(this, KEY_VIVO_PLAYMY, false);
	}

	public void setVivoPlaymy() {
		PrefUtils.savePrefBoolean(this, KEY_VIVO_PLAYMY, true);
	}

	public boolean isXiaoziSdkEnabled() {
		return configManager.getOptions().getEnableXiaoziSdk2();
	}

	/**
	 * The order matters: the special channel with the switch on is enabled even when logged out;
	 * otherwise a login is required. On the vivo channel, more than 2 runs with the option on also
	 * saves the sticky unlock once per process; other channels need ads off and the switch on.
	 */
	public boolean shouldPlayMy() {
		if (isSpecialChannel() && configManager.getOptions().getEablePlaymy()) {
			return true;
		}
		if (!isLoggedIn()) {
			return false;
		}

		if (vivoChannel) {
			if (rpAuthManager != null
					&& rpAuthManager.isLoggedIn()
					&& getRunTimes() > 2
					&& configManager.getOptions()
							.getEnableVivoPlaymy()) {
				if (!playmyRequested) {
					playmyRequested = true;
					setVivoPlaymy();
				}
				return true;
			}

			return isVivoPlaymyUnlocked();
		}

		return !isAdsEnabled() && configManager.getOptions()
				.getEablePlaymy();
	}

	/**
	 * Requires a login, more than 2 runs and the options switch.
	 */
	public boolean isPlayxianEnabled() {
		return rpAuthManager != null && rpAuthManager.isLoggedIn() && getRunTimes() > 2
				&& configManager.getOptions()
				.getEablePlayxian();
	}

	public boolean isYouRiceEnabled() {
		return rpAuthManager != null && rpAuthManager.isLoggedIn() && !isAdsEnabled()
				&& configManager.getOptions().getEnableYouRice();
	}

	/**
	 * Besides login and the switch, both isAdsEnabled and isShortCircuitAds must be false, so the
	 * early-run ad window keeps this off.
	 */
	public boolean isWeixinFansEnabled() {
		return rpAuthManager != null
				&& rpAuthManager.isLoggedIn() && !isAdsEnabled() && !isShortCircuitAds()
				&& configManager.getOptions().getEnableWeixinFans();
	}
	
	public boolean isMidongCpaEnabled() {
		return rpAuthManager != null
				&& rpAuthManager.isLoggedIn() && !isAdsEnabled() && !isShortCircuitAds()
				&& configManager.getOptions().getEnableMidongCpa();
	}

	public int getAlipayMoney2() {
		return configManager.getOptions().getAlipayMoney();
	}

	public int getAlipayWithdrawMoney2() {
		return configManager.getOptions().getAlipayWithdrawMoney();
	}

	public String getAlipaySdkUrl2() {
		return configManager.getOptions().getAlipaySdkUrl();
	}

	/**
	 * The plain password is used when it is non-empty; otherwise the key password is returned.
	 */
	public String getAlipayKey() {
		String alipayKey = configManager.getOptions()
				.getAlipayPassword();
		if (!StringUtils.isEmpty(alipayKey)) {
			alipayKey = configManager.getOptions().getAlipayPassword();
		}
		else {
			alipayKey = configManager.getOptions().getAlipayKeyPassword();
		}
		return alipayKey;
	}
	
	public boolean hasAlipayPassword() {
		String alipayKey = configManager.getOptions()
				.getAlipayPassword();
		return !StringUtils.isEmpty(alipayKey);
	}

	/**
	 * When the options do not demand a reinstall this is always true; otherwise it waits for
	 * markAlipayInstalled.
	 */
	public boolean isAlipayInstalled() {
		if (!configManager
				.getOptions().getNeedAlipayReinstall()) {
			return true;
		}
		return PrefUtils.getPrefBoolean(this, KEY_ALIPAY_INSTALL, false);
	}

	public void markAlipayInstalled() {
		PrefUtils.savePrefBoolean(this, KEY_ALIPAY_INSTALL, true);
	}

	public boolean isWeixinWithdrawEnabled() {
		return rpAuthManager != null
				&& configManager.getOptions().getEnableWeixinWithdraw();
	}

	public boolean isMasterEnabled() {
		return configManager.getOptions()
				.getEnableMaster();
	}

	/** The XiaoMi store channel holds back the news rewards unless the options enable them. */
	public boolean isXiaoMiBlock() {
		return "XiaoMi".equalsIgnoreCase(getChannel());
	}

	public boolean enableXiaoMi() {
		return configManager.getOptions().getEnableXiaoMi();
	}

	/**
	 * Only the vivo channel consults the options; every other channel is enabled.
	 */
	public boolean isAppsVivoEnabled() {
		return !vivoChannel
				|| configManager.getOptions().getEnableAppsVivo();
	}

	/**
	 * 0 means never checked; otherwise the check runs again once more than 10 runs have passed, so
	 * a check recorded at run 5 repeats at run 16 but not at run 15.
	 */
	public boolean shouldRunBlackDeviceCheck() {
		int times = PrefUtils.getPrefInt(this,
				KEY_BLACK_DEVICE_CHECK_RUN_TIMES, 0);
		return times == 0 || getRunTimes() - times > 10;
	}

	public void recordBlackDeviceCheck() {
		PrefUtils.savePrefInt(this, KEY_BLACK_DEVICE_CHECK_RUN_TIMES,
				getRunTimes());
	}

	public String getInitImei() {
		return PrefUtils.getPrefString(this, KEY_INIT_IMEI);
	}

	public void setInitImei(String imei) {
		PrefUtils.savePrefString(this, KEY_INIT_IMEI, imei);
	}

	public String getTtbookUrl2() {
		return configManager.getOptions().getTtbookUrl();
	}

	public String getPrefString(String key) {
		return PrefUtils.getPrefString(this, key);
	}

	/**
	 * An empty value changes nothing and nothing is saved.
	 */
	public void saveVideoId(String key, String value) {

		if (StringUtils.isEmpty(value)) {
			return;
		}

		String videos = getPrefString(key);

		// keep only the latest three ids
		if (!StringUtils.isEmpty(videos)) {
			// Counts commas to know how many ids are stored: "a,b,c" has 2 commas, so its first id
			// is dropped and saving "d" gives "b,c,d", while "a,b" plus "c" gives "a,b,c". Only
			// one id is dropped per call.
			int maxLength = 0;
			int index = 0;
			while ((index = videos.indexOf(',', index)) != -1) {
				index += 1;
				maxLength++;
			}

			if (maxLength >= 2) {
				videos = videos.substring(videos.indexOf(',') + 1,
						videos.length());
			}

			value = videos + "," + value;
		}

		LogUtils.log("videoId", value);

		PrefUtils.savePrefString(this, key, value);
	}

	public boolean isBonusPollCheckined() {
		return PrefUtils.getPrefBoolean(this, KEY_BONUS_POLL_CHECKINED, false);
	}

	public void setBonusPollCheckined(boolean checked) {
		PrefUtils.savePrefBoolean(this, KEY_BONUS_POLL_CHECKINED, checked);
	}

	public String getMplistPackage(MartianActivity mtActivity) {
		return configManager.getOptions().getMplistPackageName(
				mtActivity);
	}

	private static final String KEY_NOTIFICATION_LAST_SYNC_TIME = "PREF_NOTIFICATION_LAST_SYNC_TIME";

	public void saveNotificationSyncTime() {
		PrefUtils.savePrefLong(this, KEY_NOTIFICATION_LAST_SYNC_TIME,
				RPAuthManager2.getCurrentTime());
	}

	/**
	 * -1 means no sync has been saved.
	 */
	public long getNotificationSyncTime() {
		return PrefUtils.getPrefLong(this, KEY_NOTIFICATION_LAST_SYNC_TIME, -1);
	}

	private static final String KEY_NOTIFICATION_SETTING_ENABLE = "PREF_NOTIFICATION_SETTING_ENABLE";

	public boolean isNotificationEnabled() {
		return PrefUtils.getPrefBoolean(this, KEY_NOTIFICATION_SETTING_ENABLE,
				false);
	}

	public void setNotificationEnabled(boolean enable) {
		PrefUtils.savePrefBoolean(this, KEY_NOTIFICATION_SETTING_ENABLE, enable);
	}

	/**
	 * Opens the login popup with request code 10001 and returns false, so the caller stops its
	 * action until the result comes back.
	 */
	public boolean checkLoginOrPrompt(MartianActivity activity) {
		if (!isLoggedIn()) {
			LoginLauncher.showLoginPopupForResult(activity,
					10001);
			activity.showMsg("");
			return false;
		}
		return true;
	}

	/**
	 * The caller's request code lets its onActivityResult tell this login apart from others.
	 */
	public boolean checkLoginWithCode(MartianActivity activity, int requestCode) {
		if (!isLoggedIn()) {
			LoginLauncher.showLoginPopupForResult(activity,
					requestCode);
			activity.showMsg("");
			return false;
		}
		return true;
	}

	public final String[] blockAppNames = new String[] {
		"",
		"",
		"",
		"",
	};
	
	/**
	 * The option list is preferred when available; the built-in array is the fallback whenever the
	 * manager, its options or the list is null.
	 */
	public String[] getBlockedAppNames() {
		return configManager == null || configManager.getOptions() == null 
				|| configManager.getOptions().getBlockAppNameList() == null ?
						blockAppNames : configManager.getOptions().getBlockAppNameList();
	}

	/**
	 * Held only in memory, so the sticky vivo unlock is saved at most once per process start.
	 */
	private boolean playmyRequested = false;

	/** Counts the launches of the start screen; getLaunchCount reads the count. */
	public class LaunchManager {
		/**
		 * Reads the count and saves it plus one, so 3 becomes 4.
		 */
		public void onAppLaunch() {
			PrefUtils.savePrefInt(MartianConfigSingleton.this, KEY_LAUNCH_COUNT, getLaunchCount() + 1);
		}
	}

	/** An activity start counts as activity, so the restart delay runs from it. */
	public class ActivityTracker {
		public void onActivityStart(Activity activity) {
			lastActiveTime = System.currentTimeMillis();
		}
	}

	private static final String KEY_LAUNCH_COUNT = "hbnews_launch_count";
	private static final String KEY_LOGIN_DAYS = "hbnews_login_days";
	private static final String KEY_LAST_LOGIN_DAY = "hbnews_last_login_day";

	/** Called by the home screen once it is created: fetches the options and counts the day. */
	public void initConfig() {
		configManager.fetchOptions();
		// The day count rises at most once per calendar day: a first open Monday gives 1, a second
		// open Monday keeps 1, Tuesday gives 2. The days need not be consecutive.
		long lastDay = PrefUtils.getPrefLong(this, KEY_LAST_LOGIN_DAY, -1);
		if (lastDay == -1 || !isToday(lastDay)) {
			PrefUtils.savePrefLong(this, KEY_LAST_LOGIN_DAY, System.currentTimeMillis());
			PrefUtils.savePrefInt(this, KEY_LOGIN_DAYS, getLoginDays() + 1);
		}
	}

	public int getLaunchCount() {
		return PrefUtils.getPrefInt(this, KEY_LAUNCH_COUNT, 0);
	}

	/** The number of days on which the home screen was opened. */
	public int getLoginDays() {
		return PrefUtils.getPrefInt(this, KEY_LOGIN_DAYS, 0);
	}

	/**
	 * Every flag lives under the "hbnews_flag_" prefix and, once set, stays true, since no method
	 * shown clears it.
	 */
	public boolean hasFlag(String key) {
		return PrefUtils.getPrefBoolean(this, "hbnews_flag_" + key, false);
	}

	public void setFlag(String key) {
		PrefUtils.savePrefBoolean(this, "hbnews_flag_" + key, true);
	}

	/** The game centre could not be set up: kept with the other flags. */
	public void onGameCenterError() {
		setFlag("game_center_error");
	}

	/** A closed header item of the news list stays closed. */
	public void closeItem(String key) {
		// For example key "banner" is stored as "hbnews_flag_closed_banner".
		setFlag("closed_" + key);
	}

	public boolean isItemClosed(String key) {
		return hasFlag("closed_" + key);
	}

	/** Counts once more that the action happened, where it happens. */
	public void recordAction(String action) {
		// Reads the count and saves it plus one under "hbnews_count_" and the action, so "share"
		// is kept as "hbnews_count_share".
		PrefUtils.savePrefInt(this, "hbnews_count_" + action, getActionCount(action) + 1);
	}

	/** How often recordAction was called for the action. */
	public int getActionCount(String action) {
		return PrefUtils.getPrefInt(this, "hbnews_count_" + action, 0);
	}

	/** How many friend red packets were grabbed. */
	public int getGrabCount() {
		return getActionCount("grab_redpaper");
	}

	/**
	 * Counts under "share", which getActionCount("share") reads back.
	 */
	public void handleShareSuccess() {
		recordAction("share");
	}

	/** The own ads (Lion wall, float ads) stay off where isAdsEnabled holds them back. */
	public boolean isAdsDisabled() {
		return isAdsEnabled();
	}

	public boolean isShareEnabled() {
		return configManager.getOptions().enableInviteLink();
	}

	/**
	 * Reads the same meta-data key that onCreate uses to set the channel flags.
	 */
	public String getChannel() {
		return getMetaData("UMENG_CHANNEL");
	}


	public boolean isLySearchEnabled() {
		return configManager.getOptions().getEnableLySearch();
	}

	public boolean isSynSearchEnabled() {
		return configManager.getOptions().getEnableSynSearch();
	}

	/** The logged-in user's token, null when logged out. */
	public String getToken() {
		AuthToken token = getRpUserInfo();
		return token == null ? null : token.getToken();
	}
}
