/*
 * Schedules and cancels a one-time alarm that starts the given service with the given action. The
 * alarm fires once, so continued polling needs another schedule call. Cancelling only works with
 * the same service class and action, because the matching PendingIntent uses the same request
 * code, 0.
 */
package com.lordarex.hbnews.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class PollingAlarmHelper {

  public static void schedulePollingService(Context context,
                                            int intervalInSeconds,
                                            Class<?> serviceClass,
                                            String pollingAction) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent(context, serviceClass);
    i.setAction(pollingAction);
    PendingIntent pi = PendingIntent.getService(context, 0, i,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // Delay is measured on the elapsed-since-boot clock: 300 seconds gives now + 300,000 ms.
    // ELAPSED_REALTIME does not wake a sleeping device.
    long triggerAtTime = SystemClock.elapsedRealtime()
        + intervalInSeconds * 1000;
    
    // From API 19 plain set may be delivered inexactly, so setExact is used there.
    if (Build.VERSION.SDK_INT >= 19) {
      am.setExact(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
    } else {
      am.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
    }
  }

  /**
   * Rebuilds an equal PendingIntent (same class, action and request code 0) so AlarmManager can
   * find and cancel the alarm scheduled earlier.
   */
  public static void cancelPollingService(Context context,
      Class<?> serviceClass, String pollingAction) {

    AlarmManager am = (AlarmManager) context
        .getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent(context, serviceClass);
    i.setAction(pollingAction);
    PendingIntent pi = PendingIntent.getService(context, 0, i,
        PendingIntent.FLAG_UPDATE_CURRENT);

    System.out.println("stop Pollingservice...");
    am.cancel(pi);
  }
}
