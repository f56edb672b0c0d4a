/*
 * Static wrapper around the Baidu push SDK that starts the push service with an API key read from
 * app metadata, sets a single tag, forwards push callbacks to one registered listener, and keeps
 * the user and channel ids. saveBDPushToken caches the ids in static fields and also writes them
 * to preferences. The getters prefer the cached value and fall back to the stored preference,
 * returning an empty string when neither is set. Callbacks that arrive before registerPushListener
 * are dropped.
 */
package com.lordarex.libpush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PHPushManager {
  public static final String TAG = PHPushManager.class.getSimpleName();

  /**
   * Preference keys under which saveBDPushToken stores the ids, so they can be read back once the
   * static fields are empty.
   */
  private static final String PREF_BDPUSH_USERID = "PREF_BDPUSH_USERID";

  private static final String PREF_BDPUSH_CHANNELID = "PREF_BDPUSH_CHANNELID";

  public static interface PHPushMessageListener {

    public abstract void onNotificationClicked(Context context, String content);

    public abstract void onNotificationArrived(Context context, String content);

    public abstract void onPassThroughMessage(Context context, String content);

  }

  /**
   * Only one listener is kept: registering another replaces it, and with null the three forwarding
   * methods ignore every event.
   */
  private static PHPushMessageListener listener;

  private static String UserId;

  private static String ChannelId;

  public static void startPushService(Activity activity) {
    String apikey = ConfigSingleton.getInstance().getMetaData("bdpush_api_key");
    Log.d(TAG, "start push service");
    // 以apikey的方式登录，一般放在主Activity的onCreate中。
    PushManager.startWork(activity.getApplicationContext(), 0,
        apikey);
  }

  public static void setTag(Context context, String tag) {
    // The SDK call takes a list, so the single tag is wrapped in a one-element list.
    List<String> tags = new ArrayList<String>();
    tags.add(tag);
    PushManager.setTags(context,tags);
  }

  public static void registerPushListener(PHPushMessageListener pushListener) {
    listener = pushListener;
  }

  public static void onNotificationClicked(Context context, String content){
    if (listener != null) {
      listener.onNotificationClicked(context, content);
    }
  }

  public static void onNotificationArrived(Context context, String content){
    if (listener != null) {
      listener.onNotificationArrived(context, content);
    }
  }

  public static void onPassThroughMessage(Context context, String content){
    if (listener != null) {
      listener.onPassThroughMessage(context, content);
    }
  }

  public static void saveBDPushToken(Context context, String userId, String channelId) {
    // The static copies are set first so the getters can answer without reading preferences.
    UserId = userId;
    ChannelId = channelId;
    PreferenceUtil.setPreference(context, PREF_BDPUSH_USERID, userId);
    PreferenceUtil.setPreference(context, PREF_BDPUSH_CHANNELID, channelId);
  }

  public static String getBDPushChannelId(Context context) {
    // An empty or null cached id counts as missing, so the stored preference is read instead, with
    // "" as its default.
    if (!TextUtils.isEmpty(ChannelId)) {
      return ChannelId;
    }
    return PreferenceUtil.getStringPreference(PREF_BDPUSH_CHANNELID, context, "");
  }

  public static String getBDPushUserId(Context context) {
    if (!TextUtils.isEmpty(UserId)) {
      return UserId;
    }
    return PreferenceUtil.getStringPreference(PREF_BDPUSH_USERID, context, "");
  }

}
