/*
 * Shows modal popups over an activity. Each method inflates a dialog layout into a full-screen,
 * focusable PopupWindow with a translucent black background and shows it centered in the anchor's
 * window. It then fills the text views and wires click handlers that run a callback and dismiss.
 * Each method returns without showing when the activity or anchor is null or the activity is
 * finishing. The two one-option methods post this work to the anchor rather than doing it during
 * the call. None of them returns the popup, so callers cannot close it themselves.
 */
package com.lordarex.rpauth.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.R;

public class DialogUtils {

    public static void showSuccessDialog(final MartianActivity context, final View anchor,
                                         String title,
                                         String text1,
                                         String text2,
                                         final SuccessCallback callback) {

        // Nothing is shown for a null activity or anchor, or for an activity that is already
        // finishing.
        if (context == null || anchor == null || context.isFinishing())
            return;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout root's own size params are dropped and the
        // PopupWindow's full-screen size applies.
        View dialogView = inflater.inflate(R.layout.martian_success_operation_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Making the popup focusable lets it take key events, so the back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The popup covers the whole screen, so this translucent black fill dims the activity
        // behind the dialog.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Shown before its texts are set; the views update in place while visible.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        TextView successKnown = (TextView) dialogView.findViewById(R.id.fr_success_known);
        TextView successHIntTV1 = (TextView) dialogView.findViewById(R.id.fr_success_hint1);
        TextView successHIntTV2 = (TextView) dialogView.findViewById(R.id.fr_success_hint2);

        // title fills the first hint line and text1 the second; text2 labels the acknowledgment
        // view, which also carries the click handler.
        successHIntTV1.setText(title);
        successHIntTV2.setText(text1);
        successKnown.setText(text2);

        View close = dialogView.findViewById(R.id.fr_close);

        // The close view only dismisses; no callback method runs.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // callback may be null here; onKnown runs before the popup is dismissed.
        successKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onKnown();
                popupWindow.dismiss();

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Same popup pattern as showSuccessDialog, using the share hint layout. hint1 is the title,
     * text1 the hint text, and text2 labels the clickable view that calls HintCallback.onKnown.
     */
    public static void showShareHintDialog(final MartianActivity context, final View anchor,
                                           String hint1, String text1, String text2, final HintCallback callback) {

        if (context == null || anchor == null || context.isFinishing())
            return;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.martian_share_hint_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        TextView hintString1TV = (TextView) dialogView.findViewById(R.id.fr_known);

        TextView successHIntTV1 = (TextView) dialogView.findViewById(R.id.fr_hint_title);
        TextView successHIntTV2 = (TextView) dialogView.findViewById(R.id.fr_hint_string);

        successHIntTV1.setText(hint1);
        successHIntTV2.setText(text1);
        hintString1TV.setText(text2);

        View close = dialogView.findViewById(R.id.fr_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        hintString1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onKnown();
                popupWindow.dismiss();

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Two-button dialog. callback must be non-null, because both option clicks call it without a
     * check.
     */
    public static void showTwoOptionsDialog(final MartianActivity context, final View anchor,
                                            String title, String hint1, String hint2, String option1, String option2,
                                            final TwoOptionsCallback callback) {

        if (context == null || anchor == null || context.isFinishing())
            return;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.martian_two_options_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        TextView titileTV = (TextView) dialogView.findViewById(R.id.fr_title);
        TextView optionHint1TV = (TextView) dialogView.findViewById(R.id.fr_option_hint1);
        TextView optionHint2TV = (TextView) dialogView.findViewById(R.id.fr_option_hint2);

        TextView option1TV = (TextView) dialogView.findViewById(R.id.fr_option_button1);
        TextView option2TV = (TextView) dialogView.findViewById(R.id.fr_option_button2);

        // An empty title or hint keeps whatever text the layout defines, unlike the one-option
        // dialogs, which hide empty fields.
        if (!StringUtils.isEmpty(title)) {
            titileTV.setText(title);
        }

        if (!StringUtils.isEmpty(hint1)) {
            optionHint1TV.setText(hint1);
        }

        if (!StringUtils.isEmpty(hint2)) {
            optionHint2TV.setText(hint2);
        }

        // Option labels are set even when they are null or empty.
        option1TV.setText(option1);
        option2TV.setText(option2);

        View close = dialogView.findViewById(R.id.fr_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // The chosen callback runs while the popup is still showing, and the popup is dismissed
        // afterwards. The close view dismisses without calling either option.
        option1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFirstOption();
                popupWindow.dismiss();
            }
        });
        option2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSecondOption();
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Variant of showTwoOptionsDialog with its own layout and one hint line. Only the two option
     * views get click handlers here, and callback must be non-null.
     */
    public static void showTwoOptionsSimpleDialog(final MartianActivity context, final View anchor,
                                                  String title, String hint1, String option1, String option2,
                                                  final TwoOptionsCallback callback) {

        if (context == null || anchor == null || context.isFinishing())
            return;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.martian_two_options_simple_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        TextView titileTV = (TextView) dialogView.findViewById(R.id.fr_title);
        TextView optionHint1TV = (TextView) dialogView.findViewById(R.id.fr_option_hint1);

        TextView option1TV = (TextView) dialogView.findViewById(R.id.fr_option_button1);
        TextView option2TV = (TextView) dialogView.findViewById(R.id.fr_option_button2);

        if (!StringUtils.isEmpty(title)) {
            titileTV.setText(title);
        }

        if (!StringUtils.isEmpty(hint1)) {
            optionHint1TV.setText(hint1);
        }

        option1TV.setText(option1);
        option2TV.setText(option2);

        option1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFirstOption();
                popupWindow.dismiss();
            }
        });
        option2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSecondOption();
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Told which of the two option views was clicked; one method runs per click.
     */
    public interface TwoOptionsCallback {
        void onFirstOption();

        void onSecondOption();
    }

    /**
     * Builds and shows the dialog inside a runnable posted to the anchor, so this happens on the
     * UI thread after the current message rather than during this call.
     */
    public static void showOneOptionDialog(final MartianActivity activity, final View anchor,
                                           final String title, final String hint1, final String hint2, final String option, final ConfirmCallback callback) {

        // The anchor is checked first because post is called on it; the activity is checked later,
        // when the runnable runs.
        if (anchor == null) return;

        anchor.post(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, because the activity may have started finishing
                // between the post and this point.
                if (activity == null || anchor == null || activity.isFinishing())
                    return;

                final LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View dialogView = inflater.inflate(R.layout.martian_one_options_dialog, null);
                final PopupWindow popupWindow = new PopupWindow(dialogView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

                TextView titleTV = (TextView) dialogView.findViewById(R.id.fr_title);
                TextView optionHint1TV = (TextView) dialogView.findViewById(R.id.fr_option_hint1);
                TextView optionHint2TV = (TextView) dialogView.findViewById(R.id.fr_option_hint2);

                TextView buttonOption = (TextView) dialogView.findViewById(R.id.fr_option_button);

                // Empty title and hint lines are set to GONE so they take no space.
                if (!StringUtils.isEmpty(title)) {
                    titleTV.setText(title);
                } else {
                    titleTV.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(hint1)) {
                    optionHint1TV.setText(hint1);
                } else {
                    optionHint1TV.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(hint2)) {
                    // When hint2 contains both 元 and 金, MoneyFormat.format turns it into styled
                    // text using 40 and 18. A hint2 missing either character, such as one
                    // containing only 元, is shown as plain text.
                    int hint2Index1 = hint2.indexOf("元");
                    int hint2Index2 = hint2.indexOf("金");
                    if (hint2Index1 != -1 && hint2Index2 != -1) {
                        Spanned spanned = MoneyFormat.format(hint2, 40, 18);
                        optionHint2TV.setText(spanned);
                    } else {
                        optionHint2TV.setText(hint2);

                    }

                } else {
                    optionHint2TV.setVisibility(View.GONE);
                }

                buttonOption.setText(option);

                View close = dialogView.findViewById(R.id.fr_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });

                buttonOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // callback is optional; onConfirm runs before dismissal.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        popupWindow.dismiss();
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

            }
        });

    }

    /**
     * Same dialog as showOneOptionDialog, but hint2 arrives already styled and is shown as given.
     * Only null hides it, so an empty Spanned is still set rather than hidden.
     */
    public static void showOneOptionSpannedDialog(final MartianActivity activity, final View anchor,
                                                  final String title, final String hint1, final Spanned hint2, final String option, final ConfirmCallback callback) {

        // Unlike in showOneOptionDialog, the activity is checked once here, before posting, and
        // not again inside the runnable.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }

        anchor.post(new Runnable() {
            @Override
            public void run() {

                final LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View dialogView = inflater.inflate(R.layout.martian_one_options_dialog, null);
                final PopupWindow popupWindow = new PopupWindow(dialogView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

                TextView titleTV = (TextView) dialogView.findViewById(R.id.fr_title);
                TextView optionHint1TV = (TextView) dialogView.findViewById(R.id.fr_option_hint1);
                TextView optionHint2TV = (TextView) dialogView.findViewById(R.id.fr_option_hint2);

                TextView buttonOption = (TextView) dialogView.findViewById(R.id.fr_option_button);

                if (!StringUtils.isEmpty(title)) {
                    titleTV.setText(title);
                } else {
                    titleTV.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(hint1)) {
                    optionHint1TV.setText(hint1);
                } else {
                    optionHint1TV.setVisibility(View.GONE);
                }

                if (hint2 != null) {
                    optionHint2TV.setText(hint2);
                } else {
                    optionHint2TV.setVisibility(View.GONE);
                }

                buttonOption.setText(option);

                View close = dialogView.findViewById(R.id.fr_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });

                buttonOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        popupWindow.dismiss();
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }


    /**
     * 提现提示框
     */
    public static void showWithdrawHintDialog(final MartianActivity context, final View anchor, String key, final ConfirmCallback callback) {

        // The withdraw layout takes only key, shown in the money field, and a single confirm area.
        if (context == null || anchor == null || context.isFinishing())
            return;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.martian_withdraw_hint_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        // The whole RelativeLayout area acts as the confirm button.
        RelativeLayout confirm = (RelativeLayout) dialogView.findViewById(R.id.withdraw_view);
        TextView moneyTxet = (TextView) dialogView.findViewById(R.id.fr_money);

        moneyTxet.setText(key);

        View close = dialogView.findViewById(R.id.fr_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Here the popup is dismissed before onConfirm runs, the reverse of the other dialogs;
        // callback may be null.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (callback != null)
                    callback.onConfirm();

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * onKnown is called from the acknowledgment view in showSuccessDialog.
     */
    public interface SuccessCallback {

        void onKnown();

        void onClose();
    }

    /**
     * Called from the acknowledgment view in showShareHintDialog.
     */
    public interface HintCallback {

        void onKnown();
    }

    /**
     * Called from the button in the one-option dialogs and from the confirm area in the withdraw
     * dialog.
     */
    public interface ConfirmCallback {

        void onConfirm();
    }
}
