/*
 * Wraps the inherited statistics helpers so each call sends one fixed event name with a single
 * value. Every event with a value goes through onEvent, which adds the app's version name from
 * ConfigSingleton. The other helpers only choose the event name, apart from the installed event,
 * which first normalises its package string.
 */
package com.lordarex.apptask.util;

import android.content.Context;

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libtps.UmengStats;

public class ATUmengUtil extends UmengStats {

    /**
     * Forwards to the inherited onVersionNameEvent with the current version name, so reports from
     * different app versions can be told apart.
     */
    public static void onEvent(Context context, String event_name, String event_value) {
        onVersionNameEvent(context, event_name, ConfigSingleton.getInstance().getVersionName(), event_value);
    }

    public static void onAppTaskInstalledEvent(Context context, String packageName) {

        // Strips a leading "package:" scheme, so "package:com.a.b" is reported as "com.a.b", while
        // a bare "com.a.b" is passed unchanged.
        if (packageName.startsWith("package:")) {
            packageName = packageName.substring("package:".length());
        }

        onEvent(context, "app_task_installed", packageName);
    }

    public static void onAppTaskDownloadEvent(Context context, String packageName) {
        onEvent(context, "app_task_download", packageName);
    }

    public static void onAppTaskClickEvent(Context context, String packageName) {
        onEvent(context, "app_task_click", packageName);
    }

    public static void onAppTaskActivatedEvent(Context context, String packageName) {
        onEvent(context, "app_task_activated", packageName);
    }

    public static void onShareEvent(Context context, String others) {
        onEvent(context, "share", others);
    }

    public static void onToushiEvent(Context context, String price) {
        onEvent(context, "toushi", price);
    }

    public static void onRPAppDownloadEvent(Context context, String packageName) {
        onEvent(context, "rp_app_download", packageName);
    }

    public static void onCompanyAppDownloadEvent(Context context, String packageName) {
        onEvent(context, "company_app_download", packageName);
    }

    public static void onCompanyAppOpenEvent(Context context, String packageName) {
        onEvent(context, "company_app_open", packageName);
    }

    public static void onAlipayRedpaperClickEvent(Context context) {
        // This two-argument onEvent is not declared in this class, so it resolves to an inherited
        // overload, and no version name or value is attached here.
        onEvent(context, "alipay_redpaper_click");
    }

    public static void onGrabAlipayRedpaper(Context context, String accessCode) {
        onEvent(context, "grab_alipay_redpaper", accessCode);
    }

    public static void onWebpageAdsEvent(Context context, String downloadType) {
        onEvent(context, "webpage_ads", downloadType);
    }

    public static void onInviteMethodEvent(Context context, String method) {
        onEvent(context, "invite_method", method);
    }

}
