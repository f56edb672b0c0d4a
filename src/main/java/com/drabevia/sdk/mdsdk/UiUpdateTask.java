/*
 * Runs on the UI thread after a successful install submission. It reloads countdownSeconds from
 * the task info before starting the countdown, so the ticker begins from the task's full duration,
 * then disables the count button and enables the give-up and copy controls.
 */
package com.drabevia.sdk.mdsdk;

import android.view.View;

/**
 * Runnable: 请求成功后开始倒计时并更新界面
 * */
final class UiUpdateTask implements java.lang.Runnable {

    private InstallResultListener parent;

    UiUpdateTask(InstallResultListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.activity.countdownSeconds = parent.parent.activity.taskInfo.getCountdownSeconds();
        parent.parent.activity.startCountdown();
        parent.parent.activity.countButton.setEnabled(false);
        parent.parent.activity.giveUpView.setVisibility(View.VISIBLE);
        parent.parent.activity.copyButton.setEnabled(true);
    }
}
