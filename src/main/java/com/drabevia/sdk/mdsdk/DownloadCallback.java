/*
 * Handles the reply to the ad-config request that StorageConfirmListener makes for tasks whose
 * type is not 1. On success it fills the pending AppPrefs request from the cached task entry and
 * the guide's own task, launches it through ActionLauncher, then starts the install or download.
 * onComplete shows a fixed "task taken, try later" toast, while onFailure shows the message it
 * receives.
 */
package com.drabevia.sdk.mdsdk;

import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.concurrent.CopyOnWriteArrayList;

final class DownloadCallback implements ResultCallback {
    private String taskId;
    private StorageConfirmListener owner;
    private AppPrefs request;

    DownloadCallback(StorageConfirmListener listener,
                            String taskId,
                             AppPrefs request) {
        this.owner = listener;
        this.taskId = taskId;
        this.request = request;
    }

    @Override
    public final void onComplete() {
        AppPrefs.showToast(owner.context.activity, "任务暂时被抢完了，稍后再试试吧");
    }

    @Override
    public final void onSuccess(String result) {
        // The success is dropped without any message when there is no cache or no cached entry for
        // this task id.
        if (owner.context.sdkManager.adCache != null) {
            TaskInfo taskInfo = owner.context.sdkManager.adCache.get(taskId);
            if (taskInfo != null) {
                this.request.setPackageName(taskInfo.getPackageName());
                this.request.setId(taskInfo.getId());
                // The duration falls back to the default when it is not positive, then is clamped
                // at 0. For example, a duration of 0 with a default of 45 gives 45, and -1 for
                // both gives 0.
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
                // Package, id, duration and title come from the cached entry, but the type, the
                // task name and the description come from the guide.
                this.request.setType(owner.context.taskId);
                String taskName = owner.context.taskInfo.getTaskDescription();
                if (TextUtils.isEmpty(taskName)) {
                    taskName = owner.context.taskInfo.getDescription();
                }
                this.request.setDescription("当前体验的任务为：[" + owner.context.taskInfo.getName() + "]\n" + taskName);
                ActionLauncher.launch(this.request);
                owner.context.sdkManager.adActions.installOrDownload(owner.context.activity, taskInfo);
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        AppPrefs.showToast(owner.context.activity, message);
    }
}
