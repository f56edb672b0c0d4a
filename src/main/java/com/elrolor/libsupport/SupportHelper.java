package com.elrolor.libsupport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SupportHelper {

    /**
     * Whether the system blocks this app's notifications.
     */
    public static boolean isNotificationBlocked(Activity activity) {
        return !NotificationUtils.isNotificationEnabled(activity);
    }

    /**
     * Opens the system's notification settings of this app (its app details before Android 8.0).
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

}
