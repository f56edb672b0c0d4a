package com.evrovan.feedads.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the current connection state to the registered callbacks.
 */
public class NetworkStateMonitor {
    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();
    private final List<NetStateCallback> callbacks = new ArrayList<NetStateCallback>();

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(NetStateCallback callback) {
        // The contains check keeps a callback from being told twice in one dispatch.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Reads the connection state and tells every callback. */
    public void dispatch(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, every callback gets onNoNetwork.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        List<NetStateCallback> copy;
        // The list is copied under the lock and called outside it, so a callback may register
        // another without a ConcurrentModificationException.
        synchronized (this) {
            copy = new ArrayList<NetStateCallback>(callbacks);
        }
        for (NetStateCallback cb : copy) {
            if (info == null || !info.isConnected()) {
                cb.onNoNetwork();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                cb.onWifiConnected();
            } else {
                cb.onMobileDataConnected();
            }
        }
    }
}
