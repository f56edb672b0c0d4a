/*
 * Maps app actions to fixed event ids and records them through the inherited EventStatistics
 * methods. Almost every method calls the three-argument trackEvent. That method adds the tracking
 * key from the ImageLoader singleton and forwards to the inherited four-argument overload. So the
 * key is looked up at each call, not stored here. trackRawDonateSuccess and
 * trackAlipayRedpaperClick bypass that path and call reportEvent and trackSimpleEvent directly.
 */
package com.lordarex.hbnews.util;

import android.content.Context;

import com.lordarex.libtps.EventStatistics;

/**
 * Handles event tracking.
 */
public class EventTracker extends EventStatistics {

  public static void trackDonateClick(Context context, String category) {
    trackEvent(context, "donate_click", category);
  }

  public static void trackDonateMethod(Context context, String category) {
    trackEvent(context, "donate_method", category);
  }

  public static void trackDonateSuccess(Context context, String category) {
    trackEvent(context, "donate_success", category);
  }

  /**
   * Skips the shared tracking key: it reports "donate_success" with the fixed label "raw" in its
   * place.
   */
  public static void trackRawDonateSuccess(Context context, String category) {
    reportEvent(context, "donate_success", "raw", category);
  }

  public static void trackShare(Context context, String category) {
    trackEvent(context, "share", category);
  }

  public static void trackComplaint(Context context, String category) {
    trackEvent(context, "toushi", category);
  }

  public static void trackRpAppDownload(Context context, String category) {
    trackEvent(context, "rp_app_download", category);
  }

  /**
   * Sends no category, only the event id.
   */
  public static void trackAlipayRedpaperClick(Context context) {
    trackSimpleEvent(context, "alipay_redpaper_click");
  }

  public static void trackGrabAlipayRedpaper(Context context, String category) {
    trackEvent(context, "grab_alipay_redpaper", category);
  }

  public static void trackTabClick(Context context, String category) {
    trackEvent(context, "tab", category);
  }

  public static void trackApkDownload(Context context, String category) {
    trackEvent(context, "apk_download", category);
  }

  public static void trackRecommendApkDownload(Context context, String category) {
    trackEvent(context, "recommend_apk_download", category);
  }

  /**
   * Every category-based wrapper funnels through here. The tracking key is fetched fresh on each
   * call, then passed with the event id and category to the inherited overload.
   */
  public static void trackEvent(Context context, String eventId, String category) {
    trackEvent(context, eventId, com.lordarex.libmars.core.ImageLoader.getInstance().getTrackingKey(), category);
  }

  /**
   * The device id itself is sent as the category of a "deviceid" event.
   */
  public static void trackDeviceId(Context context) {
    trackEvent(context, "deviceid", getDeviceId(context));
  }

  public static void trackApkDownloadComplete(Context context, String category) {
    trackEvent(context, "apk_download_complete", category);
  }

  /**
   * category must be non-null. A leading "package:" prefix, 8 characters long, is removed, so
   * "package:com.example.app" is sent as "com.example.app". Values without the prefix are sent
   * unchanged.
   */
  public static void trackAppTaskInstalled(Context context, String category) {
    if (category.startsWith("package:")) {
      category = category.substring(8);
    }
    trackEvent(context, "app_task_installed", category);
  }

  public static void trackAppTaskDownload(Context context, String category) {
    trackEvent(context, "app_task_download", category);
  }

  public static void trackAppTaskClick(Context context, String category) {
    trackEvent(context, "app_task_click", category);
  }

  public static void trackPrivilegeOpened(Context context, String category) {
    trackEvent(context, "privilege_opened", category);
  }

  public static void trackAppTaskActivated(Context context, String category) {
    trackEvent(context, "app_task_activated", category);
  }

  public static void trackNotificationHb(Context context, String category) {
    trackEvent(context, "notification_hb", category);
  }

  public static void trackNewsFeedAds(Context context, String category) {
    trackEvent(context, "news_feed_ads", category);
  }

  public static void trackVideoFeedAds(Context context, String category) {
    trackEvent(context, "video_feed_ads", category);
  }

  public static void trackVideoAds(Context context, String category) {
    trackEvent(context, "video_ads", category);
  }

  public static void trackAdsStatistics(Context context, String category) {
    trackEvent(context, "ads_statistics", category);
  }

  public static void trackRedpaperCard(Context context, String category) {
    trackEvent(context, "redpaper_card", category);
  }

  public static void trackRedpaperCardDetail(Context context, String category) {
    trackEvent(context, "redpaper_card_detail", category);
  }

  public static void trackWithdrawEvent(Context context, String category) {
    trackEvent(context, "withdraw", category);
  }

  /**
   * Generic entry point for an arbitrary event id; it goes through the same path as the named
   * wrappers.
   */
  public static void logEvent(Context context, String eventId, String category) {
    trackEvent(context, eventId, category);
  }

  public static void logNewsEvent(Context context, String category) {
    trackEvent(context, "news", category);
  }

  public static void logSearchEvent(Context context, String category) {
    trackEvent(context, "search", category);
  }

  public static void logBonusEvent(Context context, String category) {
    trackEvent(context, "bonus", category);
  }

  public static void logGameEvent(Context context, String category) {
    trackEvent(context, "game", category);
  }

}
