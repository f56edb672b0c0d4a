/*
 * A started service that runs PollingTask off the main thread on each start command; scheduleAlarm
 * replaces any earlier repeating alarm through PollingAlarmHelper, and onCreate looks up the
 * NotificationManager.
 */
package com.lordarex.hbnews.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.lordarex.hbnews.util.PollingAlarmHelper;

public class PollingService extends Service {
  public static final String serviceClassName = "com.lordarex.redpaper.service.PollingService";

  private NotificationManager notificationManager;
  private Notification notification;
  
  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind and can only start this service.
    return null;
  }

  @Override
  public void onCreate() {
    System.out.println("Start PollingService...");
    initNotificationManager();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Each start creates a fresh AsyncTask, since an AsyncTask instance can execute only once.
    new PollingTask().execute();
    return super.onStartCommand(intent, flags, startId);
  }

  private void initNotificationManager() {
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Cancelling first keeps a single alarm, so calling this twice with different seconds leaves
   * only the latest interval.
   */
  public void scheduleAlarm(int seconds) {
    // Remove if it exists
    PollingAlarmHelper.cancelPollingService(this, PollingService.class,
        serviceClassName);
    // Schedule the repeating check
    PollingAlarmHelper.schedulePollingService(this, seconds, PollingService.class,
        serviceClassName);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.out.println("Service:onDestroy");
  }

  class PollingTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      return runPolling(params);
    }
    
    protected Void runPolling(Void... params) {
      return null;
    }
  }
}
