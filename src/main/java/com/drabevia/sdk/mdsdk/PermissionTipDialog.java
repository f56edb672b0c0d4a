/*
 * Wraps a framework Dialog that asks the user to grant a permission, and its one button calls the
 * current Action listener. Flow classes share one instance through AdManager.permissionDialog,
 * relabel its button and swap its listener between steps. Layout, style and view ids are resolved
 * by name through AppPrefs.getResourceId. Static helpers check an app-op through reflection, open
 * a ROM-specific permission screen chosen by version code, and debounce show calls.
 */
package com.drabevia.sdk.mdsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabevia.sdk.mdsdk.http.AppPrefs;

import java.lang.reflect.Method;

public class PermissionTipDialog {

    /**
     * This is read on each button tap by DialogConfirmClickListener, so replacing it changes what
     * the next tap does.
     */
    Action listener;
    private Dialog dialog;
    private View dialogView;
    private TextView titleView, describeView,downloadButton;
    private ImageView iconView;
    private String title;
    private String describe;
    private Activity activity;

    /**
     * Builds the dialog right away only if the activity is alive. Otherwise show
     * builds it later.
     */
    public PermissionTipDialog(Activity activity, String title, String describe, Action listener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.listener = listener;
        initView();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    public final void setListener(Action listener) {
        this.listener = listener;
    }

    /**
     * This needs a built dialog, because downloadButton is only assigned in initView.
     */
    public final void setButtonText(String content) {
        downloadButton.setText(content);
    }

    public final void show(String target, String icon) {
        // The debounce is static, so a show call on any instance within 800 ms of the last
        // accepted one is ignored.
        if (isRapidClick()) {
            return;
        }

        // The build is retried here for a dialog whose constructor ran while the activity was
        // finishing. If the activity is still unusable, show returns without displaying anything.
        if (this.dialog == null) {
            initView();
            if (this.dialog == null) {
                return;
            }
        }

        // An empty target falls back to the fixed "please enable usage access" prompt.
        if (!TextUtils.isEmpty(target)) {
            this.describeView.setText(target);
        } else {
            this.describeView.setText("请开启有权查看使用情况权限");
        }
        // Each show resets the button to the "go enable" label, overriding the "got it" label that
        // initView sets when there is no listener.
        setButtonText("去开启");
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
        // The icon loads asynchronously through Glide using the application context. Without an
        // icon URL the view is hidden, so no stale icon from an earlier show remains.
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(activity.getApplicationContext()).load(icon).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // A null or finishing activity leaves dialog null, which is the state that show checks to
        // retry.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (this.dialog == null) {
            this.dialog = new Dialog(activity, AppPrefs.getResourceId("style", "mdTaskDialog"));
            LayoutInflater inflater = activity.getLayoutInflater();
            this.dialogView = inflater.inflate(AppPrefs.getResourceId("layout", "mdtec_tip_dialog_ll_new"), null);
            this.titleView = ((TextView) dialogView.findViewById(AppPrefs.getResourceId("id", "tv_title")));
            this.describeView = ((TextView) dialogView.findViewById(AppPrefs.getResourceId("id", "tv_describe")));
            this.downloadButton = ((TextView) dialogView.findViewById(AppPrefs.getResourceId("id", "tv_download")));
            this.iconView = ((ImageView) dialogView.findViewById(AppPrefs.getResourceId("id", "mdtec_iv_icon")));
            if (this.title != null) {
                this.titleView.setText(this.title);
            }
            if (this.describe != null) {
                this.describeView.setText(this.describe);
            }
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(this.dialogView);
            // Only the initial build looks at the listener. A dialog built without one starts with
            // the "got it" label.
            if (listener == null) {
                setButtonText("知道啦");
            }
            this.dialogView.findViewById(AppPrefs.getResourceId("id", "tv_download")).setOnClickListener(new DialogConfirmClickListener(this));
        }
    }

    /**
     * Below API 19 this always reports true. From API 19 up it checks app-op 24 for this package.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOp(context, 24);
        } else {
            return true;
        }
    }

    @TargetApi(19)
    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp is looked up by reflection with an (int, int, String) signature. Any
                // failure, including a missing method, is logged and reported as not allowed.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid returns this process's own uid when no IPC call is being
                // handled.
                int result = (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("MiuiUtils", Log.getStackTraceString(e));
                return false;
            }
        } else {
            Log.e("MiuiUtils", "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * Picks a settings screen by the ROM version code. Version 5 opens the standard app-details
     * page, versions 6 and 7 open the security-center permission editor, and version 8 tries a
     * differently named editor first, then a package-only intent. Any other code, including -1 for
     * an unreadable version, only logs.
     */
    public static void openPermissionSettings(Context context) {
        int version = getMiuiVersionCode();
        Intent intent;
        if (version == 5) {
            final String packageName = context.getPackageName();
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            // NEW_TASK is set because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each start is guarded, because startActivity throws when nothing resolves the
            // intent.
            if (isIntentResolvable(intent, context)) {
                context.startActivity(intent);
            } else {
                Log.e("MiuiUtils", "intent is not available!");
            }
        } else if (version == 6) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isIntentResolvable(intent, context)) {
                context.startActivity(intent);
            } else {
                Log.e("MiuiUtils", "Intent is not available!");
            }
        } else if (version == 7) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isIntentResolvable(intent, context)) {
                context.startActivity(intent);
            } else {
                Log.e("MiuiUtils", "Intent is not available!");
            }
        } else if (version == 8) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isIntentResolvable(intent, context)) {
                context.startActivity(intent);
            } else {
                // This fallback omits the class name, so any activity in that package that handles
                // the action can resolve it.
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setPackage("com.miui.securitycenter");
                intent.putExtra("extra_pkgname", context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentResolvable(intent, context)) {
                    context.startActivity(intent);
                } else {
                    Log.e("MiuiUtils", "Intent is not available!");
                }
            }
        } else {
            Log.e("MiuiUtils", "this is a special MIUI rom version, its version code " + version);
        }
    }

    private static boolean isIntentResolvable(Intent intent, Context context) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * This is shared by all instances. Because it starts at 0, the first call always passes.
     */
    private static long lastClickTime;

    private static boolean isRapidClick() {
        synchronized (PermissionTipDialog.class) {
            long currentTime = System.currentTimeMillis();
            // A rejected call leaves lastClickTime untouched. For example, with an accepted call
            // at 1000, a call at 1500 (delta 500) is dropped, and one at 1900 (delta 900) passes
            // because it is measured from 1000.
            long delta = currentTime - lastClickTime;

            if (delta < 800) {
                return true;
            }
            lastClickTime = currentTime;
            return false;
        }
    }

    private static int getMiuiVersionCode() {
        String version = AppPrefs.getSystemProperty("ro.miui.ui.version.name");
        if (version != null) {
            try {
                // The first character is dropped before parsing, so a value like V8 gives 8. A
                // non-numeric remainder is logged and ends with -1.
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                Log.e("MiuiUtils", "get miui version code error, version : " + version);
                Log.e("MiuiUtils", Log.getStackTraceString(e));
            }
        }
        return -1;
    }
}
