package com.sdk.searchsdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks the system for the device's location from the network (or else GPS) provider, once or
 * every interval, and hands each fix to onLocationChanged.
 */
public abstract class LocationHelper implements LocationListener {
    private final LocationManager manager;
    private final LocationConfig config;

    public LocationHelper(Context context, LocationConfig config) {
        // Uses the application context so the helper does not hold on to an activity.
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.config = config;
    }

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed();

    @SuppressLint("MissingPermission")
    public void start() {
        String provider = null;
        // Network is preferred over GPS. With neither enabled, or no manager, the failure callback
        // runs at once.
        if (manager != null) {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        if (provider == null) {
            onLocationFailed();
            return;
        }
        try {
            if (config.onceLocation) {
                // Updates arrive on the main looper, so onLocationChanged runs on the main thread
                // whatever thread called start.
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            } else {
                // With a minimum distance of 0, an update can come every interval even without
                // movement.
                manager.requestLocationUpdates(provider, config.interval, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without location permission the request throws; that counts as a failure too.
            onLocationFailed();
        }
    }

    /**
     * A repeating request keeps running until this is called.
     */
    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    /**
     * Provider changes are not followed; call start again to switch provider.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
