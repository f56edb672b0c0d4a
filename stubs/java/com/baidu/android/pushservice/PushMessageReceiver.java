// Stand-in for the Baidu push SDK's receiver base class. The app extends it and declares its
// subclass in the manifest for ACTION_RECEIVE; the SDK (or a test, through the intent builders)
// broadcasts bind results, tag results and messages to it, and onReceive hands each to its
// callback.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

  public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
  public static final String EXTRA_KIND = "bdpush_kind";

  public static final String KIND_BIND = "bind";
  public static final String KIND_SET_TAGS = "set_tags";
  public static final String KIND_MESSAGE = "message";
  public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
  public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";

  private static final String EXTRA_ERROR_CODE = "error_code";
  private static final String EXTRA_APP_ID = "app_id";
  private static final String EXTRA_USER_ID = "user_id";
  private static final String EXTRA_CHANNEL_ID = "channel_id";
  private static final String EXTRA_REQUEST_ID = "request_id";
  private static final String EXTRA_SUCCESS_TAGS = "success_tags";
  private static final String EXTRA_FAIL_TAGS = "fail_tags";
  private static final String EXTRA_TITLE = "title";
  private static final String EXTRA_DESCRIPTION = "description";
  private static final String EXTRA_MESSAGE = "message";
  private static final String EXTRA_CUSTOM_CONTENT = "custom_content";

  private static Intent intent(Context context, String kind) {
    Intent intent = new Intent(ACTION_RECEIVE);
    intent.setPackage(context.getPackageName());
    intent.putExtra(EXTRA_KIND, kind);
    return intent;
  }

  /**
   * Intent builders exist only in this stub, so tests can broadcast what the SDK would.
   */
  public static Intent bindIntent(Context context, int errorCode, String appId, String userId,
      String channelId, String requestId) {
    return intent(context, KIND_BIND).putExtra(EXTRA_ERROR_CODE, errorCode)
        .putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_USER_ID, userId)
        .putExtra(EXTRA_CHANNEL_ID, channelId).putExtra(EXTRA_REQUEST_ID, requestId);
  }

  public static Intent setTagsIntent(Context context, int errorCode, List<String> successTags,
      List<String> failTags, String requestId) {
    return intent(context, KIND_SET_TAGS).putExtra(EXTRA_ERROR_CODE, errorCode)
        .putStringArrayListExtra(EXTRA_SUCCESS_TAGS, new ArrayList<>(successTags))
        .putStringArrayListExtra(EXTRA_FAIL_TAGS, new ArrayList<>(failTags))
        .putExtra(EXTRA_REQUEST_ID, requestId);
  }

  /** A pass-through message, or with KIND_NOTIFICATION_* a notification arrived or clicked. */
  public static Intent messageIntent(Context context, String kind, String title,
      String description, String message, String customContent) {
    return intent(context, kind).putExtra(EXTRA_TITLE, title)
        .putExtra(EXTRA_DESCRIPTION, description).putExtra(EXTRA_MESSAGE, message)
        .putExtra(EXTRA_CUSTOM_CONTENT, customContent);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (!ACTION_RECEIVE.equals(intent.getAction())) {
      return;
    }
    String kind = intent.getStringExtra(EXTRA_KIND);
    int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
    String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
    String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
    if (KIND_BIND.equals(kind)) {
      onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID),
          intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
          requestId);
    } else if (KIND_SET_TAGS.equals(kind)) {
      onSetTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
          intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
    } else if (KIND_MESSAGE.equals(kind)) {
      onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), customContent);
    } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
      onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE),
          intent.getStringExtra(EXTRA_DESCRIPTION), customContent);
    } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
      onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
          intent.getStringExtra(EXTRA_DESCRIPTION), customContent);
    }
  }

  /**
   * These callbacks have empty bodies here, so a subclass may leave any out; in the Baidu SDK they
   * are abstract.
   */
  public void onBind(Context context, int errorCode, String appId, String userId,
      String channelId, String requestId) {
  }

  public void onSetTags(Context context, int errorCode, List<String> successTags,
      List<String> failTags, String requestId) {
  }

  public void onMessage(Context context, String message, String customContent) {
  }

  public void onNotificationArrived(Context context, String title, String description,
      String customContent) {
  }

  public void onNotificationClicked(Context context, String title, String description,
      String customContent) {
  }
}
