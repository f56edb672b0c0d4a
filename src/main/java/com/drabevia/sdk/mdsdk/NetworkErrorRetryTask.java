/*
 * Runnable that shows a network error toast on the detail screen that owns the given install
 * listener.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class NetworkErrorRetryTask implements Runnable {
    private InstallResultListener owner;

    NetworkErrorRetryTask(InstallResultListener holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        AppPrefs.showToast(this.owner.parent.activity, "网络异常,请稍后再试");
    }
}
