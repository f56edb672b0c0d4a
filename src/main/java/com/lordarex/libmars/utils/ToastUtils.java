/*
 * Shows short messages as Android toasts. The plain-text methods share one Toast built from
 * ImageLoader.getAppContext() and change its text and duration in place, so a new message replaces
 * the one on screen instead of queueing behind it. showCustomToast also reuses one Toast but
 * inflates a fresh text-and-icon view on each call, while showMessageBar builds a new Toast from
 * the given activity every time.
 */
package com.lordarex.libmars.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;

public class ToastUtils {

  /**
   * Created on first use and kept in a static field, built with the application context rather
   * than an activity.
   */
  private static Toast normalToast;
  private static Toast customToast;

  /**
   * Only the first call creates the toast; later calls just update it, so callers must not rely on
   * an earlier returned toast keeping its text.
   */
  private static Toast makeToast(CharSequence msg, int duration) {
    if (normalToast == null) {
      normalToast = Toast.makeText(ImageLoader.getAppContext(), msg, duration);
    } else {
      normalToast.setText(msg);
      normalToast.setDuration(duration);
    }
    return normalToast;
  }

  public static void showToast(CharSequence msg) {
    makeToast(msg, Toast.LENGTH_SHORT).show();
  }

  public static void showToastRes(int msgId) {
    makeToast(ImageLoader.getAppContext().getResources().getText(msgId), Toast.LENGTH_SHORT).show();
  }

  public static void showLongToast(CharSequence msg) {
    makeToast(msg, Toast.LENGTH_LONG).show();
  }

  public static void showLongToastRes(int msgId) {
    makeToast(ImageLoader.getAppContext().getResources().getText(msgId), Toast.LENGTH_LONG).show();
  }

  public static void showToastWithDuration(CharSequence msg, int duration) {
    makeToast(msg, duration).show();
  }

  /**
   * ctx is used only to resolve msgId; the toast itself still comes from the application context.
   */
  public static void showToastResWithDuration(Context ctx, int msgId, int duration) {
    makeToast(ctx.getResources().getText(msgId), duration).show();
  }


  /**
   * Returns the shared toast so callers can cancel it. An iconId of 0 or less hides the icon, and
   * a null or empty msg shows blank text.
   */
  public static Toast showCustomToast(String msg, int iconId) {
    if (customToast == null) {
      customToast = new Toast(ImageLoader.getAppContext());
    }
    LayoutInflater factory = LayoutInflater.from(ImageLoader.getAppContext());
    View customView = factory.inflate(
        com.lordarex.libmars.R.layout.libmars_toast_custom, null);
    TextView tv = (TextView) customView.findViewById(com.lordarex.libmars.R.id.toast_custom_tv);
    tv.setText(TextUtils.isEmpty(msg) ? "" : msg);
    ImageView iv = (ImageView) customView.findViewById(com.lordarex.libmars.R.id.toast_custom_iv);
    if (iconId > 0) {
      iv.setVisibility(View.VISIBLE);
      iv.setImageResource(iconId);
    } else {
      iv.setVisibility(View.GONE);
    }
    // Setting the new view replaces whatever the reused toast showed before.
    customToast.setView(customView);
    customToast.setGravity(Gravity.CENTER, 0, 0);
    customToast.show();
    return customToast;
  }


  /**
   * Does nothing when activity is null or finishing. A null resId leaves the image the layout
   * itself defines.
   */
  public static void showMessageBar(MartianActivity activity, String duction, String add,
                                    Integer resId) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    LayoutInflater inflater = activity.getLayoutInflater();
    View layout = inflater.inflate(com.lordarex.libmars.R.layout.libmars_toast_message_bar, null);
    TextView mbMessage = (TextView) layout.findViewById(R.id.martian_mbMessage);
    TextView addCoins = (TextView) layout.findViewById(R.id.martian_add_coins);
    ImageView mbImage = (ImageView) layout.findViewById(R.id.martian_coins_type);
    mbMessage.setText(duction);
    addCoins.setText(add);
    if (resId != null) {
      mbImage.setImageResource(resId);
    }
    // A new toast on each call, so message bars queue rather than replacing one another.
    Toast toast = new Toast(activity);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();
  }

}
