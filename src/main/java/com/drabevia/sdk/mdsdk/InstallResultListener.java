/*
 * Posts a Runnable on the activity's UI thread for each result of an install-task submission:
 * completion posts NetworkErrorRetryTask, success posts UiUpdateTask, and failure posts
 * NetworkErrorToastTask.
 */
package com.drabevia.sdk.mdsdk;

/**
 * 提交 安装任务开始完成
 */
final class InstallResultListener implements ResultCallback {
    final InstallStartListener parent;

    InstallResultListener(InstallStartListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete() {
        parent.activity.runOnUiThread(new NetworkErrorRetryTask(this));
    }

    @Override
    public final void onSuccess(String placeholder) {
        parent.activity.runOnUiThread(new UiUpdateTask(this));

    }

    @Override
    public final void onFailure(String msg) {
        parent.activity.runOnUiThread(new NetworkErrorToastTask(this));
    }
}
