/*
 * Shows a news item either as a system notification or by launching the push-news screen directly.
 * Both entry points return without effect unless the item, its news item and its ukey pass
 * validation by the ImageLoader singleton. promptNotificationSettingIfNeeded decides whether to
 * show the notification-setting popup from DialogHelper. It checks several gates in order and
 * stores the prompt time after showing.
 */
package com.lordarex.hbnews.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libsupport.SupportHelper;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAppStart;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.data.RPChannelNewsItem;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.rpauth.RPAuthManager2;

public class NotificationHelper {

  public static void showNewsNotification(Context context, RPChannelNewsItem item) {
    if (item == null
        || item.getNewsItem() == null
        || !com.lordarex.libmars.core.ImageLoader.getInstance().isValidUkey(item.getNewsItem().getUkey())) {
      return;
    }

    // The notification id comes from the news id: "12345" gives 12345, and a non-numeric id stays
    // 0. The same id is also the PendingIntent request code. Items with equal ids therefore
    // replace each other's notification and update the same pending intent.
    int notificationId = 0;

    try {
      notificationId = Integer.parseInt(item
          .getNewsItem()
          .getNewsId());

    } catch (Exception ex) {

    }

    String newsTitle = item
        .getNewsItem()
        .getTitle();

    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    // Set small icon
    builder.setSmallIcon(R.drawable.ic_launcher);

    Intent i = MartianAppStart.buildIntent(context, item);

    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // FLAG_ONE_SHOT lets the intent be sent only once; FLAG_UPDATE_CURRENT refreshes the extras of
    // a matching pending intent.
    PendingIntent pi = PendingIntent.getActivity(context,
        notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT
            | PendingIntent.FLAG_ONE_SHOT);
    builder.setContentIntent(pi);

    // Default title, used when the channel item has no title. The news headline always goes in the
    // content text.
    String title = "推送资讯";

    if (!StringUtils.isEmpty(item.getTitle())) {
      title = item.getTitle();
    }
    builder.setContentTitle(title);
    builder.setContentText(newsTitle);

    Notification notification = builder.build();
    notification.when = System.currentTimeMillis();
    notification.tickerText = title;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    // Assignment rather than |=, so the notification flags become auto-cancel only.
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notificationManager.notify(notificationId, notification);
  }

  public static void openNewsPushActivity(Context context, RPChannelNewsItem item) {
    if (item == null
        || item.getNewsItem() == null
        || !com.lordarex.libmars.core.ImageLoader.getInstance().isValidUkey(item.getNewsItem().getUkey())) {
      return;
    }

    RPNewsItem newsItem = item.getNewsItem();
    // These extra keys are what the push activity receives; renaming one here must be matched
    // there.
    Intent intent = new Intent(context, MartianNewsPushActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("NEWS_TITLE", newsItem.getTitle());
    intent.putExtra("CONTENT_URL",
        newsItem.getContentUrl());
    intent.putExtra("UKEY", newsItem.getUkey());
    intent.putExtra("TKEY", newsItem.getTkey());
    intent.putExtra("NEWS_ID", newsItem.getNewsId());
    intent.putExtra("CHANNEL_ID",
        item.getChannelId());
    context.startActivity(intent);
  }

  /**
   * Gates in order: notifications not blocked by the system, the app's own flag off, more than 3
   * launches, and more than a week since the last prompt. The week is 7*24*3600*1000 = 604,800,000
   * ms, which fits in an int. The time is saved only after the popup is shown, which restarts the
   * one-week wait.
   */
  public static void promptNotificationSettingIfNeeded(MartianActivity activity) {
    // Don't prompt when notification is blocked.
    if (SupportHelper.isNotificationBlocked(activity)) {
      return;
    }

    // Prompt only if user has disabled notification.
    if (MartianConfigSingleton.getInstance().isNotificationEnabled()) {
      return;
    }

    // Prompt only if app has launched more than 3 times.
    if (MartianConfigSingleton.getInstance().getLaunchCount() <= 3) {
      return;
    }

    long lastPromptTime = MartianConfigSingleton.getInstance().getNotificationSyncTime();
    // Prompt only if one week passed.
    if (RPAuthManager2.getCurrentTime() - lastPromptTime > 7 * 24 * 3600 * 1000) {
      DialogHelper.showNotificationSettingPopup(activity);
      MartianConfigSingleton.getInstance().saveNotificationSyncTime();
    }
  }
}
