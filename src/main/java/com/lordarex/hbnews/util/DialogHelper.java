/*
 * Builds and shows dialogs through ListDialogFragment: a text-input dialog, a single-choice list,
 * and three popups that inflate their own layouts. Each popup method inflates its layout and shows
 * the fragment, then wires click listeners that close the DialogFragment returned by showFragment.
 * No state is kept between calls; every method is static and does its work on each call. The
 * notification-setting popup is shown under the tag "OP_POST_NOTIFICATION", and
 * dismissNotificationSettingPopup finds it by that same tag, so the two strings must stay
 * identical. Its checkbox writes the notification-enabled flag that NotificationHelper reads
 * before prompting again.
 */
package com.lordarex.hbnews.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.SupportHelper;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.response.RPActivity;

public class DialogHelper {

  /**
   * Receives the field's text, read at the moment the positive button is pressed.
   */
  public interface InputConfirmListener {

    void onInputConfirmed(String input);
  }

  /**
   * content must be non-null because its length sets the cursor position, so "abc" puts the cursor
   * at 3, after the last character. A null listener is allowed; the typed text is then dropped.
   */
  public static void showInputDialog(final FragmentActivity activity,
                                     final String title,
                                     final String content,
                                     final InputConfirmListener listener) {

    // Inflated with no parent because the view is handed to the dialog rather than attached here.
    View editTextView = LayoutInflater.from(activity).inflate(R.layout.martian_dialog_edittext, null);
    final EditText inputField = (EditText) editTextView.findViewById(R.id.et_dialog_content);
    inputField.setText(content);
    inputField.setSelection(content.length());
    ListDialogFragment.create(activity)
        .setTitle(title)
        .setView(editTextView)
        .setNegativeButton(new DialogInterface.OnClickListener() {

          // Empty handler: the negative button performs no action of its own.
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .setPositiveButton(new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
              listener.onInputConfirmed(inputField.getText().toString());
            }
          }
        })
        .showFragment();

    // Focus is requested after showFragment so the prefilled field is the active input once the
    // dialog is up.
    inputField.requestFocus();

  }

  /**
   * checkeditem is the index of the preselected entry in items. The listener gets the tapped index
   * as which.
   */
  public static void showListDialog(final FragmentActivity activity,
                                    final String title,
                                    final String[] items,
                                    final int checkeditem,
                                    final DialogInterface.OnClickListener listener) {

    ListDialogFragment.create(activity)
        .setTitle(title)
        .setSingleChoiceItems(items, checkeditem, listener)
        .showFragment();
  }

  /**
   * Fired by showWxBackgroundPopup when its open image is tapped, before the popup closes.
   */
  public interface PopupActionListener {
    void onConfirm();
  }

  /**
   * Nothing is shown when the activity is null or finishing.
   */
  public static void showWxBackgroundPopup(final MartianActivity activity, final PopupActionListener listener) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    LayoutInflater inflater = activity.getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.martian_popupwindow_wxbackground, null);
    final ImageView closeView = (ImageView) dialogView.findViewById(R.id.rd_close);
    final ImageView openView = (ImageView) dialogView.findViewById(R.id.rd_grab_open);
    // The returned DialogFragment is captured by both click handlers below so they can close this
    // exact dialog.
    final DialogFragment dialog = ListDialogFragment.create(activity)
        .setView(dialogView)
        .setCancelable(true)
        .showFragment();

    closeView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    openView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The background becomes the animation drawable, which is then fetched and started. The
        // listener is called at once, while the animation is still playing. The view is hidden and
        // the dialog dismissed 500 ms later, so onConfirm always runs before the popup closes.
        openView.setBackgroundResource(R.drawable.bg_open_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) openView.getBackground();
        animationDrawable.start();
        animationDrawable.setOneShot(false);

        openView.postDelayed(new Runnable() {

          @Override
          public void run() {
            if (openView != null) {
              openView.setVisibility(View.GONE);
            }

            if (dialog != null) {
              dialog.dismiss();
            }
          }
        }, 500);

        if (listener != null) {
          listener.onConfirm();
        }

      }

    });
  }

  /**
   * rpActivity is required; a null one shows nothing. The button appears only when rpActivity has
   * non-empty button text.
   */
  public static void showPushPopup(final MartianActivity activity, final RPActivity rpActivity) {
    if (activity == null || activity.isFinishing() || rpActivity == null) {
      return;
    }
    LayoutInflater inflater = activity.getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.martian_popupwindow_push, null);
    final ImageView bgView = (ImageView) dialogView.findViewById(R.id.rules_bg);
    ImageView closeView = (ImageView) dialogView.findViewById(R.id.rd_close);
    final TextView buttonView = (TextView) dialogView.findViewById(R.id.rules_button);
    if (!StringUtils.isEmpty(rpActivity.getButtonText())) {
      buttonView.setVisibility(View.VISIBLE);
      buttonView.setText(rpActivity.getButtonText());
      // Pulse: X and Y scale together 1.0 → 1.1 → 1.0 over 2500 ms and repeat without end while
      // the view exists.
      ObjectAnimator animX1 = ObjectAnimator.ofFloat(buttonView, "scaleX", 1.0f, 1.1f, 1.0f);
      animX1.setRepeatCount(ValueAnimator.INFINITE);
      ObjectAnimator animY1 = ObjectAnimator.ofFloat(buttonView, "scaleY", 1.0f, 1.1f, 1.0f);
      animY1.setRepeatCount(ValueAnimator.INFINITE);
      AnimatorSet animSet = new AnimatorSet();
      animSet.play(animX1).with(animY1);
      animSet.setDuration(2500);
      animSet.start();
    } else {
      buttonView.setVisibility(View.GONE);
    }
    // The dialog image loads into the background view; the same drawable is passed for each of the
    // three entries.
    MartianConfigSingleton.loadImage(
        rpActivity.getDialogImage(), bgView, new int[]{
            com.lordarex.hbnews.R.drawable.image_loading_default_poster_vertical,
            com.lordarex.hbnews.R.drawable.image_loading_default_poster_vertical,
            com.lordarex.hbnews.R.drawable.image_loading_default_poster_vertical
        });
    // Touches outside do not close it, but it stays cancelable by other means.
    final DialogFragment dialog =
        ListDialogFragment
            .create(activity)
            .setView(dialogView)
            .setCanceledOnTouchOutside(false)
            .setCancelable(true)
            .showFragment();

    // Tapping the image passes rpActivity to the app helper, then closes. dismissAllowingStateLoss
    // still closes the dialog if the activity state has already been saved.
    bgView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        MartianConfigSingleton.getInstance().appHelper.handleRedpaperActivity(activity, rpActivity);
        dialog.dismissAllowingStateLoss();
      }
    });

    closeView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
      }
    });
  }

  /**
   * Same structure as showPushPopup, but with a fixed poster and a button that is always shown.
   */
  public static void showNotificationSettingPopup(final MartianActivity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    LayoutInflater inflater = activity.getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.dialog_notification_setting, null);
    final ImageView bgView = (ImageView) dialogView.findViewById(R.id.rules_bg);
    ImageView closeView = (ImageView) dialogView.findViewById(R.id.rd_close);
    final TextView buttonView = (TextView) dialogView.findViewById(R.id.rules_button);
    final CheckBox ignoreBox = (CheckBox) dialogView.findViewById(R.id.rule_ignore);

    // Start button animation
    buttonView.setBackgroundResource(R.drawable.border_button_red);
    ObjectAnimator animX1 = ObjectAnimator.ofFloat(buttonView, "scaleX", 1.0f, 1.1f, 1.0f);
    animX1.setRepeatCount(ValueAnimator.INFINITE);
    ObjectAnimator animY1 = ObjectAnimator.ofFloat(buttonView, "scaleY", 1.0f, 1.1f, 1.0f);
    animY1.setRepeatCount(ValueAnimator.INFINITE);
    AnimatorSet animSet = new AnimatorSet();
    animSet.play(animX1).with(animY1);
    animSet.setDuration(2500);
    animSet.start();

    // Show background image.
    bgView.setBackgroundResource(R.drawable.notification_poster);

    // The tag is what dismissNotificationSettingPopup searches for.
    final DialogFragment dialog =
        ListDialogFragment
            .create(activity)
            .setView(dialogView)
            .setCanceledOnTouchOutside(false)
            .setCancelable(true)
            .setTag("OP_POST_NOTIFICATION")
            .showFragment();

    // Opens the system notification settings but leaves the popup open.
    buttonView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SupportHelper.openNotificationSettings(activity);
      }
    });

    closeView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
      }
    });

    // The checkbox's checked state is stored as the notification-enabled flag.
    // promptNotificationSettingIfNeeded returns early while that flag is true, so checking the box
    // stops later prompts.
    ignoreBox.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        MartianConfigSingleton.getInstance().setNotificationEnabled(ignoreBox.isChecked());
      }
    });
  }

  /**
   * Does nothing if no fragment with that tag is currently attached, for example when the popup
   * was never shown or was already closed.
   */
  public static void dismissNotificationSettingPopup(final MartianActivity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("OP_POST_NOTIFICATION");
    if (fragment != null) {
      DialogFragment dialog = (DialogFragment) fragment;
      if (dialog != null) {
        dialog.dismissAllowingStateLoss();
      }
    }

  }

}
