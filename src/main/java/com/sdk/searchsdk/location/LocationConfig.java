package com.sdk.searchsdk.location;

/**
 * How to locate: once or repeatedly every interval ms, with address and Wi-Fi scan wishes.
 */
public class LocationConfig {
    boolean onceLocation;
    boolean needAddress;
    boolean wifiScan;
    /**
     * Milliseconds between updates, 5000 by default; not used when onceLocation is set.
     */
    int interval = 5000;

    /**
     * The setters return this, so a config can be chained.
     */
    public LocationConfig setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public LocationConfig setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public LocationConfig setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    public LocationConfig setInterval(int interval) {
        this.interval = interval;
        return this;
    }
}
