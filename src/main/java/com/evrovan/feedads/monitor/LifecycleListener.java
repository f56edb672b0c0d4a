package com.evrovan.feedads.monitor;

public interface LifecycleListener {
    /**
     * Only start, stop and resume are passed on; there is no pause or destroy.
     */
    void onStart();

    void onStop();

    void onResume();
}
