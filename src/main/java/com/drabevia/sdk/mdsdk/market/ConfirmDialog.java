/*
 * Generic two-button prompt built on an Activity from named layout, style and id resources, plus
 * static helpers that check an app-op and open an overlay settings screen. The constructor builds
 * the dialog at once, and show() retries the build if the Activity was unusable then. Calls to
 * show() are rate-limited by an 800 ms window shared by all instances. The confirm button calls
 * the listener's onConfirm and closes the dialog, while the cancel button only closes it; with no
 * listener the dialog keeps a single acknowledge button.
 */
package com.drabevia.sdk.mdsdk.market;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 通用提示弹窗
 */
public class ConfirmDialog
{
    /**
     * Stays null when initDialog bailed out on a null or finishing Activity; the click listeners
     * in this package read it directly.
     */
    Dialog dialog;
    private Activity activity;
    private View dialogView;
    private TextView titleView;
    private TextView describeView;
    private TextView downloadView;
    private TextView cancelView;
    /**
     * May be null; the confirm handler checks it, and initDialog switches to a one-button layout
     * in that case.
     */
    TaskDialogListener listener;

    private String title;
    private String describe;

    public ConfirmDialog(Activity activity, String title, String describe, TaskDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.listener = listener;
        initDialog();
    }

    /**
     * 判断是否开启悬浮框权限
     *
     * @param context 上下文
     * @return true: 有权限 ； false : 没有权限
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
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
                // checkOp is looked up by reflection; any failure to find or invoke it, or any
                // mode other than MODE_ALLOWED, yields false.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside an incoming binder call, getCallingUid returns this process's own uid,
                // so the app checks itself.
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());

                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                Log.e("QikuUtils", Log.getStackTraceString(e));
            }
        } else {
            Log.e("", "Below API 19 cannot invoke!");
        }

        return false;
    }

    /**
     * 判断该intent是否有效
     *
     * @param intent  Intent
     * @param context 上下文
     * @return true：有效 ，false：无效
     */
    private static boolean canResolveIntent(Intent intent, Context context) {

        // An empty result means no installed activity matches, so starting the intent would fail;
        // openOverlaySettings uses this to move on to the next candidate.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void initDialog() {
        // Building a Dialog on a null or finishing Activity is skipped; dialog stays null and
        // show() will try again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null)
            return;
        dialog = new Dialog(activity, AppPrefs.getResId("style", "mdTaskDialog"));
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(AppPrefs.getResId("layout", "mdtec_common_dialog"), null);
        titleView = dialogView.findViewById(AppPrefs.getResId("id", "tv_title"));
        describeView = dialogView.findViewById(AppPrefs.getResId("id", "tv_describe"));
        downloadView = dialogView.findViewById(AppPrefs.getResId("id", "tv_download"));
        cancelView = dialogView.findViewById(AppPrefs.getResId("id", "tv_cancel"));
        dialogView.findViewById(AppPrefs.getResId("id", "mdtec_iv_icon"));
        //设置标题
        if (title != null) {
            titleView.setText(title);
        }
        //设置介绍
        if (describe != null) {
            describeView.setText(describe);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // With no listener there is nothing to confirm or cancel: the confirm button becomes an
        // acknowledge label and the cancel button is hidden.
        if (listener == null) {
            setDownloadText("知道啦");
            setCancelText(null);
        }
        cancelView.setOnClickListener(new CommonCancelClickListener(this));
        downloadView.setOnClickListener(new CommonDownloadClickListener(this));
    }

    /**
     * 打开悬浮框权限设置界面
     *
     * @param context 上下文
     */
    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(intent, context)) {
            context.startActivity(intent);
            return;
        }
        // 系统设置页不可用时尝试安全中心页面
        intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        if (canResolveIntent(intent, context)) {
            context.startActivity(intent);
            return;
        }
        Log.e("QikuUtils", "can't open permission page with particular name, please use \"adb shell dumpsys activity\" command and tell me the name of the float window permission page");
    }

    /**
     * Shared by every ConfirmDialog instance; it starts at 0, so the first show() is never
     * suppressed.
     */
    private static long lastShowTime;

    /**
     * 防抖：距上次展示不足800毫秒时不再展示
     *
     * @return true：需要防抖，false：不需要防抖
     */
    private static boolean isDebounced() {
        synchronized (ConfirmDialog.class) {
            long now = System.currentTimeMillis();
            long delta = now - lastShowTime;
            // Example: a show at 1000 ms records 1000; one at 1500 ms has delta 500 and is dropped
            // without updating the time; one at 1900 ms has delta 900, passes and records 1900.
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
    public final void show() {

        // The timestamp is recorded even if the dialog then cannot be built, so such a call still
        // blocks the next 800 ms.
        if (isDebounced()) {
            return;
        }

        if (dialog == null) {
            initDialog();
        }
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public final void setDownloadText(String downloadText)
    {
        downloadView.setText(downloadText);
    }
    public final void setCancelText(String cancelText)
    {
        // A null label hides the cancel button entirely; any non-null label makes it visible
        // again.
        if (cancelText != null)
        {
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelView.setVisibility(View.GONE);
        }
    }
}
