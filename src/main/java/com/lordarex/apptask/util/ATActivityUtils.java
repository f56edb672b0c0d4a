package com.lordarex.apptask.util;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.apptask.receiver.OnAppTaskActionListener;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * A click on an app task, told back through OnAppTaskActionListener; the work is
 * ApkInstaller.handleAppTask's.
 */
public class ATActivityUtils {

  public static void performAppTaskClick(MartianActivity activity, AppTask appTask,
      OnAppTaskActionListener listener) {
    // Fires before the action, whatever its outcome.
    if (listener != null) {
      listener.onAppTaskClick(appTask);
    }
    // No download listener is passed, so download progress and failure are not reported back.
    int action = ApkInstaller.handleAppTask(activity, appTask, null);
    if (listener == null) {
      return;
    }
    // ACTION_WEBPAGE and ACTION_FAILED call nothing beyond onAppTaskClick.
    if (action == ApkInstaller.ACTION_OPENED) {
      listener.onAppTaskActivated(appTask);
    } else if (action == ApkInstaller.ACTION_DOWNLOAD) {
      listener.onAppTaskDownload(appTask);
    }
  }
}
