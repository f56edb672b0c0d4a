package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

/**
 * Shows the network error toast through the manager's application context.
 */
final class NetworkErrorToastTask implements Runnable {
    private ManagerHolder owner;

    NetworkErrorToastTask(ManagerHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        AppPrefs.showToast(this.owner.manager.appContext, "网络异常,请稍后再试");
    }
}
