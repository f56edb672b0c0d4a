/*
 * Presents a pushed news item either as a system notification or as a full-screen push activity.
 * Both paths act only when ConfigSingleton.isFirstIn reports the item's ukey as first seen. The
 * notification opens the news web view built by MartianAppStart.
 */
package com.lordarex.hbnews.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAppStart;
import com.lordarex.hbnews.data.RPChannelNewsItem;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libnews.response.RPNewsItem;
import com.ta.utdid2.android.utils.StringUtils;

public class NotificationUtils {

	/**
	 * Does nothing for a null wrapper or a null news item. The channel item's title becomes the
	 * notification title, and the news title becomes the body text.
	 */
	public static void showNewsNotification(Context context, RPChannelNewsItem rpChannelNewsItem) {						
		if(rpChannelNewsItem != null && rpChannelNewsItem.getNewsItem() != null 
				&& ConfigSingleton.getInstance().isFirstIn(rpChannelNewsItem.getNewsItem().getUkey())) {
			
			String notificationLatestRp = rpChannelNewsItem.getNewsItem().getTitle();
			NotificationManager notificationManager = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder pBuilder = new NotificationCompat.Builder(context);
			pBuilder.setSmallIcon(R.drawable.ic_launcher);
			
			// A news id that is not numeric leaves 0. All such items then share request code 0 and
			// notification id 0, so each one replaces the previous one.
			int newsId = 0;
			try {
				newsId = Integer.parseInt(rpChannelNewsItem.getNewsItem().getNewsId());
			} catch (Exception e) {
			}

			Intent intent = MartianAppStart.buildNewsWebViewInput(context,  rpChannelNewsItem);
			// The news id is the request code, so each news item has its own pending intent;
			// FLAG_UPDATE_CURRENT refreshes its extras and FLAG_ONE_SHOT lets it fire only once.
			PendingIntent contentIntent = PendingIntent.getActivity(context, newsId, 
					intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			pBuilder.setContentIntent(contentIntent);

			String title = "推送资讯";
			if(!StringUtils.isEmpty(rpChannelNewsItem.getTitle())) {
				title = rpChannelNewsItem.getTitle();
			}
			pBuilder.setContentTitle(title);
			pBuilder.setContentText(notificationLatestRp);

			Notification mNotification = pBuilder.build();
			mNotification.when = System.currentTimeMillis();
			mNotification.tickerText = title;
			// Sound and vibration are added on top of the builder's defaults. The flags assignment
			// then replaces any flags the builder set with auto-cancel alone, so a tap dismisses
			// the notification.
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
									
			// Posting with an id already showing replaces that notification rather than adding a
			// new one.
			notificationManager.notify(newsId, mNotification);
		}
	}
	
	/**
	 * Opens MartianNewsPushActivity, passing the item's title, URL, keys, news id and channel id
	 * as string extras under fixed names.
	 */
	public static void buildNewsPushDialog(Context context, RPChannelNewsItem rpChannelNewsItem) {
		if(rpChannelNewsItem != null && rpChannelNewsItem.getNewsItem() != null 
				&& ConfigSingleton.getInstance().isFirstIn(rpChannelNewsItem.getNewsItem().getUkey())) {
			RPNewsItem rpNewsItem = rpChannelNewsItem.getNewsItem();
			Intent intent = new Intent(context, MartianNewsPushActivity.class); 
			// NEW_TASK is needed because the context may be a service or receiver rather than an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("NEWS_TITLE", rpNewsItem.getTitle());
			intent.putExtra("CONTENT_URL", rpNewsItem.getContentUrl());
			intent.putExtra("UKEY",  rpNewsItem.getUkey());
			intent.putExtra("TKEY",  rpNewsItem.getTkey());
			intent.putExtra("NEWS_ID",  rpNewsItem.getNewsId());
			intent.putExtra("CHANNEL_ID",  rpChannelNewsItem.getChannelId());
			context.startActivity(intent); 
		}			
	}
	
}
