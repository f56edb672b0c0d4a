/*
 * Static helpers that send named statistics events through the inherited logEvent and
 * logSimpleEvent. All wrappers except reportAlipayRedpaperClick go through reportAppEvent, which
 * adds the current app version from the ImageLoader singleton alongside a caller-supplied label,
 * usually a package name. Each wrapper only fixes the event name, so adding an event means adding
 * another one-line wrapper.
 */
package com.lordarex.apptask.helper;

import android.content.Context;

import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libtps.StatisticsReporter;

public class ActionReporter extends StatisticsReporter {

    public static void reportAppEvent(Context context, String appEvent, String appName) {
        logEvent(context, appEvent, ImageLoader.getInstance().getAppVersion(), appName);
    }

    public static void reportInstalled(Context context, String appPackageName) {
        // A package string may arrive as "package:com.example.app"; the 8-character prefix is cut
        // to give "com.example.app". The argument must not be null.
        String packageName = appPackageName.startsWith("package:") ? appPackageName.substring(8)
                : appPackageName;
        reportAppEvent(context, "app_task_installed", packageName);
    }

    public static void reportDownload(Context context, String packageName) {
        reportAppEvent(context, "app_task_download", packageName);
    }

    public static void reportClick(Context context, String packageName) {
        reportAppEvent(context, "app_task_click", packageName);
    }

    public static void reportActivated(Context context, String packageName) {
        reportAppEvent(context, "app_task_activated", packageName);
    }

    public static void reportShare(Context context, String packageName) {
        reportAppEvent(context, "share", packageName);
    }

    public static void reportToushi(Context context, String packageName) {
        reportAppEvent(context, "toushi", packageName);
    }

    public static void reportRedpaperDownload(Context context, String packageName) {
        reportAppEvent(context, "rp_app_download", packageName);
    }

    public static void reportCompanyAppDownload(Context context, String packageName) {
        reportAppEvent(context, "company_app_download", packageName);
    }

    public static void reportCompanyAppOpen(Context context, String packageName) {
        reportAppEvent(context, "company_app_open", packageName);
    }

    public static void reportAlipayRedpaperClick(Context context) {
        // Only the event name is passed here, with no app version or label.
        logSimpleEvent(context, "alipay_redpaper_click");
    }

    public static void reportGrabRedpaper(Context context, String packageName) {
        reportAppEvent(context, "grab_alipay_redpaper", packageName);
    }

    /**
     * reportBy is recorded as the label of a webpage_ads event.
     */
    public static void reportAction(Context context, String reportBy) {
        reportAppEvent(context, "webpage_ads", reportBy);
    }

    public static void reportInviteMethod(Context context, String inviteMethod) {
        reportAppEvent(context, "invite_method", inviteMethod);
    }
}
