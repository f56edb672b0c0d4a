/*
 * Task-completion prompt built on an Activity from named layout, style and id resources. It
 * carries the same app-op check, a settings launcher for one fixed component, and its own 800 ms
 * show debounce, separate from ConfirmDialog's. The constructor builds the dialog, and
 * showCompleted hides the icon, replaces the description with a reward message and shows it. The
 * confirm and cancel buttons call the TaskDialogListener and then dismiss; a back press reaches
 * the listener through TaskCancelListener.
 */
package com.drabevia.sdk.mdsdk.market;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

import java.lang.reflect.Method;

/**
 * 任务完成弹窗
 */
public class KeywordDialog {

    Dialog dialog;
    private Activity activity;
    private View dialogView;
    private TextView titleView;
    private TextView describeView;
    private ImageView iconView;
    private TextView downloadButton;
    private TextView cancelButton;
    /**
     * May be null; every handler checks it before calling.
     */
    TaskDialogListener listener;

    private String title;
    private String describe;

    public KeywordDialog(Activity activity, String title, String describe, TaskDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null)
            return;
        dialog = new Dialog(activity, AppPrefs.getResId("style", "mdTaskDialog"));
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(AppPrefs.getResId("layout", "mdtec_tip_dialog_ll"), null);
        titleView = dialogView.findViewById(AppPrefs.getResId("id", "tv_title"));
        describeView = dialogView.findViewById(AppPrefs.getResId("id", "tv_describe"));
        downloadButton = dialogView.findViewById(AppPrefs.getResId("id", "tv_download"));
        cancelButton = dialogView.findViewById(AppPrefs.getResId("id", "tv_cancel"));
        iconView = dialogView.findViewById(AppPrefs.getResId("id", "mdtec_iv_icon"));

        //设置标题
        if (title != null) {
            titleView.setText(title);
        }
        //设置介绍
        if (describe != null) {
            describeView.setText(describe);
        }

        // Registered so that cancelling by back press also reports onCancel; the buttons call
        // dismiss, which does not trigger this listener, so onCancel is not reported twice.
        dialog.setOnCancelListener(new TaskCancelListener(this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        if (listener == null) {
            setDownloadText("知道啦");
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new TaskCancelClickListener(this));
        downloadButton.setOnClickListener(new TaskConfirmClickListener(this));
    }

    /**
     * 判断是否开启悬浮框权限
     *
     * @param context 上下文
     * @return true: 有权限 ； false : 没有权限
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Below API 19 permission is assumed without a check; from 19 on, app-op 24 is read by
            // reflection and only MODE_ALLOWED counts.
            return checkAppOp(context, 24);
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());

                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                // A missing checkOp method or a failed invoke is logged and treated as not
                // allowed.
                Log.e("OppoUtils", Log.getStackTraceString(e));
            }
        } else {
            Log.e("OppoUtils", "Below API 19 cannot invoke!");
        }

        return false;
    }

    /**
     * 跳转悬浮框设置页面
     *
     * @param context 上下文
     */
    public static void openFloatWindowSettings(Context context) {
        try {
            Intent e = new Intent();
            // NEW_TASK lets a non-Activity context start the screen; there is no resolution check,
            // so a missing component throws and the exception is only printed.
            e.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            e.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
            context.startActivity(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared across KeywordDialog instances and independent of ConfirmDialog's timestamp; it
     * starts at 0, so the first call passes.
     */
    private static long lastShowTime;

    /**
     * 防抖：距上次展示不足800毫秒时不再展示
     *
     * @return true：需要防抖，false：不需要防抖
     */
    private static boolean isDebounced() {
        synchronized (KeywordDialog.class) {
            long now = System.currentTimeMillis();
            long delta = now - lastShowTime;
            // Example: after a call accepted at 2000 ms, a call at 2700 ms is ignored, and one at
            // 2800 ms (delta exactly 800) passes and records 2800.
            if (delta < 800) {
                return true;
            }
            lastShowTime = now;

        }
        return false;
    }

    /**
     * 展示弹窗
     */
    public final void showCompleted(String money) {

        if (isDebounced()) {
            return;
        }
        if (dialog == null) {
            initDialog();
        }
        // If the Activity was null or finishing, initDialog left dialog null and nothing is shown.
        if (dialog == null) {
            return;
        }
        // The icon is hidden for every completion message; the description given to the
        // constructor is overwritten below.
        iconView.setVisibility(View.GONE);
        // Example: money "1.5" gives 任务已完成,已获得<font color='red'>1.5</font>奖励, rendered with the
        // amount in red; null or empty money uses the plain pending-reward text instead.
        if (!TextUtils.isEmpty(money)) {
            String content = "任务已完成,已获得<font color='red'>"+money+"</font>奖励";
            describeView.setText(Html.fromHtml(content));
        } else {
            describeView.setText("任务已完成，奖励将在稍后发放");
        }
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public final void setDownloadText(String downloadText)
    {
        downloadButton.setText(downloadText);
    }
}
