/*
 * Handles a config reply for a task by filling the supplied AppPrefs request once the server
 * answers, launching it through ActionLauncher, and starting the install or download. The numeric
 * type and the display task come from the constructor, while package, id, duration and title are
 * read fresh from the manager's cache under taskId. onComplete shows the fixed "task taken, try
 * later" toast, and onFailure shows the received message.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.concurrent.CopyOnWriteArrayList;

final class ManagerCallback2 implements ResultCallback {
    private AdManager manager;
    private String taskId;
    private AppPrefs request;
    private int type;
    private TaskInfo taskInfo;
    private Activity activity;

    ManagerCallback2(AdManager manager, String taskId, AppPrefs request, int type, TaskInfo taskInfo, Activity activity) {
        this.manager = manager;
        this.taskId = taskId;
        this.request = request;
        this.type = type;
        this.taskInfo = taskInfo;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        AppPrefs.showToast(activity, "任务暂时被抢完了，稍后再试试吧");
    }

    @Override
    public final void onSuccess(String result) {
        // With no cache, or no cached entry for taskId, a success produces nothing at all, not
        // even a toast.
        if (manager.adCache != null) {
            // This local shadows the taskInfo field. The cached entry feeds the request, while
            // this.taskInfo below supplies the name and description.
            TaskInfo taskInfo = manager.adCache.get(taskId);
            if (taskInfo != null) {
                this.request.setPackageName(taskInfo.getPackageName());
                this.request.setId(taskInfo.getId());
                // The duration uses the default when it is zero or negative, and is then clamped
                // to 0. For example, 0 with a default of 60 yields 60, and -5 with a default of 0
                // yields 0.
                int k = taskInfo.getDuration();
                if (k <= 0) {
                    k = taskInfo.getDefaultDuration();
                }
                int s;
                if (k <= 0) {
                    s = 0;
                } else {
                    s = k;
                }
                this.request.setDuration((long) s);
                this.request.setEnabled(true);
                this.request.setTitle(taskInfo.getTitle());
                CopyOnWriteArrayList<String> downloadUrls = new CopyOnWriteArrayList<>();
                String urls = taskInfo.getDownloadUrls();
                if (!TextUtils.isEmpty(urls)) {
                    for (String url : urls.split(",")) {
                        downloadUrls.add(url);
                    }
                }
                this.request.setType(this.type);
                // An empty task description falls back to the plain description, so the text reads
                // the task name in brackets followed by that text on a new line.
                String taskName = this.taskInfo.getTaskDescription();
                if (TextUtils.isEmpty(taskName)) {
                    taskName = this.taskInfo.getDescription();
                }
                this.request.setDescription("当前体验的任务为：[" + this.taskInfo.getName() + "]\n" + taskName);
                ActionLauncher.launch(this.request);
                manager.adActions.installOrDownload(activity, taskInfo);
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        AppPrefs.showToast(activity, message);
    }
}
