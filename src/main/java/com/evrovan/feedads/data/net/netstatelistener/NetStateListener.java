package com.evrovan.feedads.data.net.netstatelistener;

/**
 * Told when pending data should be written out.
 */
public interface NetStateListener {
    /**
     * Takes no arguments; the listener decides what is pending and where it goes.
     */
    void flushPending();
}
