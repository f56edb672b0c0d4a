package com.evrovan.feedads.monitor;

public interface NetStateCallback {
    /**
     * NetworkStateMonitor calls exactly one of these per dispatch.
     */
    void onWifiConnected();

    void onMobileDataConnected();

    void onNoNetwork();
}
