/*
 * Runs when the user confirms after granting usage access for a task held by UsageAccessGuide. It
 * first makes sure external storage write and read permissions are held on API 23 and up. It then
 * records the task's title and package in AdManager's static fields. Type 1 tasks build and launch
 * the request straight from the cache, while other types ask the server first and finish in
 * DownloadCallback.
 */
package com.drabevia.sdk.mdsdk;

import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.MarketHelper;
import com.drabevia.sdk.mdsdk.model.ActionLauncher;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.concurrent.CopyOnWriteArrayList;

final class StorageConfirmListener implements Action {
    StorageConfirmListener(UsageAccessGuide guide) {
        this.context = guide;
    }

    final UsageAccessGuide context;

    @Override
    public final void onConfirm() {
        // Without usage access it only toasts "not set yet" and closes the dialog. The storage
        // checks and the launch are reached only when access is granted.
        if (MarketHelper.hasUsageStats(this.context.activity)) {
            this.context.sdkManager.permissionDialog.dismiss();
            int i = Build.VERSION.SDK_INT;
            if (i >= 23) {
                // Only one permission is requested per tap, write before read, all with request
                // code 1. After requesting, this call returns without launching anything.
                if (ContextCompat.checkSelfPermission(this.context.sdkManager.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions(this.context.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    return;
                }
                if (ContextCompat.checkSelfPermission(this.context.sdkManager.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions(this.context.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    return;
                }
            }
            AppPrefs request = new AppPrefs();
            String taskKey = this.context.taskInfo.getId();
            // These statics are later read elsewhere. For example, PackageAddedReceiver reports
            // currentTitle when the installed app opens.
            AdManager.currentTitle = this.context.taskInfo.getTitle();
            AdManager.currentPackageName = this.context.taskInfo.getPackageName();
            // Type 1 uses the cached entry directly. Any other type goes through requestAdConfig
            // with the same empty request, which DownloadCallback fills on success.
            if (this.context.taskId == 1) {
                if (this.context.sdkManager.adCache != null) {
                    TaskInfo cachedTask = this.context.sdkManager.adCache.get(taskKey);
                    request.setPackageName(cachedTask.getPackageName());
                    request.setId(cachedTask.getId());
                    int duration = cachedTask.getDuration();
                    int k;
                    // Unlike the callbacks, there is no clamp here. A non-positive duration takes
                    // the default as it is, even if that default is also zero or negative.
                    if (duration <= 0) {
                        k = cachedTask.getDefaultDuration();
                    } else {
                        k = duration;
                    }
                    request.setDuration((long) k);
                    request.setEnabled(true);
                    String taskName = this.context.taskInfo.getTaskDescription();
                    if (TextUtils.isEmpty(taskName)) {
                        taskName = this.context.taskInfo.getDescription();
                    }
                    request.setDescription("当前体验的任务为：[" + this.context.taskInfo.getName() + "]\n" + taskName);
                    request.setTitle(cachedTask.getTitle());
                    CopyOnWriteArrayList<String> downloadUrls = new CopyOnWriteArrayList<>();
                    String urls = cachedTask.getDownloadUrls();
                    if (!TextUtils.isEmpty(urls)) {
                        for (String url : urls.split(",")) {
                            downloadUrls.add(url);
                        }
                    }
                    request.setType(this.context.taskId);
                    ActionLauncher.launch(request);
                    this.context.sdkManager.adActions.installOrDownload(this.context.activity, cachedTask);
                }
            } else {
                this.context.sdkManager.requestAdConfig(this.context.activity, new DownloadCallback(this, taskKey, request), taskKey, this.context.taskInfo.getPackageName(), this.context.taskInfo.getTitle());
            }
        } else {
            AppPrefs.showToast(this.context.activity, "还没有设置好哦");
            this.context.sdkManager.permissionDialog.dismiss();
        }
    }
}
