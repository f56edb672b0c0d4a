package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

/**
 * Shows the network error toast on the task detail screen.
 */
final class NetworkErrorToastTask implements Runnable {
    private InstallResultListener owner;

    NetworkErrorToastTask(InstallResultListener holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        AppPrefs.showToast(this.owner.parent.activity, "网络异常,请稍后再试");
    }
}
