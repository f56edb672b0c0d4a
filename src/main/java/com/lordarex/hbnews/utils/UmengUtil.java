/*
 * Thin wrappers that turn app actions into analytics events under fixed keys, such as donation
 * steps, shares, downloads and app-task progress. Most go through the three-argument onEvent,
 * which calls onVersionNameEvent with the app's version name added. A few call the inherited
 * overloads with other arguments instead.
 */
package com.lordarex.hbnews.utils;

import android.content.Context;

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libtps.UmengStats;

public class UmengUtil extends UmengStats {
	

	public static void onDonateClickEvent(Context context, String from) {
		onEvent(context, "donate_click", from);
	}
	
	public static void onDonateMethodEvent(Context context, String method) {
		onEvent(context, "donate_method", method);
	}
	
	public static void onDonateSuccessEvent(Context context, String success) {
		onEvent(context, "donate_success", success);
	}
	
	public static void onAlipayRawResultEvent(Context context, String rawString) {
		// This reuses the "donate_success" key with a "raw" label and the payment result string,
		// through the inherited four-argument onEvent.
		onEvent(context, "donate_success", "raw", rawString);
	}
	
	public static void onShareEvent(Context context, String others) {
		onEvent(context, "share", others);
	}
	
	public static void onToushiEvent(Context context, String name) {
		onEvent(context, "toushi", name);
	}
	
	public static void onRPAppDownloadEvent(Context context, String name) {
		onEvent(context, "rp_app_download", name);
	}
	
	public static void onAlipayRedpaperClickEvent(Context context) {
		// This calls the inherited key-only onEvent, so no value or version name is added here.
		onEvent(context, "alipay_redpaper_click");
	}
	
	public static void onGrabAlipayRedpaper(Context context, String passcode) {
		onEvent(context, "grab_alipay_redpaper", passcode);
	}
	
	public static void onTabEvent(Context context, String from) {
		onEvent(context, "tab", from);
	}
	
	public static void onAPKDownloadEvent(Context context, String filename) {
		onEvent(context, "apk_download", filename);
	}
	
	public static void onRecommendAPKDownloadEvent(Context context, String filename) {
		onEvent(context, "recommend_apk_download", filename);
	}
	
	/**
	 * Defining this overload in the subclass routes every two-string call in this class through
	 * onVersionNameEvent.
	 */
	public static void onEvent(Context context, String key, String value) {
		onVersionNameEvent(context, key, ConfigSingleton.getInstance().getVersionName() , value);
	}
	
	public static void onDeviceIdEvent(Context ctx) {
		// The value is whatever getDeviceInfo returns for this context.
		UmengUtil.onEvent(ctx, "deviceid", getDeviceInfo(ctx));
	}
	
	public static void onAPKDownloadCompleteEvent(Context context, String filename) {
		onEvent(context, "apk_download_complete", filename);
	}
	
	/**
	 * Strips the "package:" prefix from a package URI string, so "package:com.example" is logged
	 * as "com.example". Any other string is logged unchanged.
	 */
	public static void onAppTaskInstalledEvent(Context context, String dataString) {
		onEvent(context, "app_task_installed", 
				dataString.startsWith("package:") ? dataString.substring("package:".length()) : dataString);		
	}
	
	public static void onAppTaskDownloadEvent(Context context, String name) {
		onEvent(context, "app_task_download", name);		
	}
	
	public static void onAppTaskClickEvent(Context context, String name) {
		onEvent(context, "app_task_click", name);		
	}
	
	public static void onPrivilegeOpenedEvent(Context context, String title) {
		onEvent(context, "privilege_opened", title);
	}
	
	public static void onAppTaskActivatedEvent(Context context, String name) {
		onEvent(context, "app_task_activated", name);		
	}

	public static void onNotificationEvent(Context context, String event) {
		onEvent(context, "notification_hb", event);
	}
	
}
