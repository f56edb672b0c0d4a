package com.lordarex.apptask;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.loader.AppTaskListLoader;
import com.lordarex.libcomm.result.ErrorResult;

/**
 * Loads the app task list at listUrl and picks out the task with the given id.
 */
public class AppTaskLoader {

  public interface OnAppTaskLoadedListener {
    void onAppTaskLoaded(AppTask appTask);

    void onLoadFailed(ErrorResult error);

    void onLoading(boolean loading);
  }

  public static void loadAppTask(String listUrl, final String appId,
      final OnAppTaskLoadedListener listener) {
    new AppTaskListLoader() {
      @Override
      public void onDataReceived(AppTaskList tasks) {
        for (AppTask task : tasks.getApps()) {
          // appId must not be null. The first task with an equal id wins.
          if (appId.equals(task.id)) {
            listener.onAppTaskLoaded(task);
            return;
          }
        }
        // No matching id is reported as a load failure with code -1.
        listener.onLoadFailed(new ErrorResult(-1, "应用不存在"));
      }

      @Override
      public void onResultError(ErrorResult error) {
        listener.onLoadFailed(error);
      }

      @Override
      protected void showLoading(boolean loading) {
        // Passes the loader's busy state through, so the caller can show progress.
        listener.onLoading(loading);
      }
    }.execute(listUrl);
  }
}
