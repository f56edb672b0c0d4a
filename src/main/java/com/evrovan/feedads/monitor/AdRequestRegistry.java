package com.evrovan.feedads.monitor;

import com.evrovan.feedads.data.net.AdRequester;

import java.util.HashSet;
import java.util.Set;

/**
 * The requesters still waiting for a result.
 */
public class AdRequestRegistry {
    /**
     * Guarded by this object's lock. As a set, it never holds a requester equal to one already
     * registered.
     */
    private final Set<AdRequester> pending = new HashSet<AdRequester>();

    public synchronized void register(AdRequester requester) {
        pending.add(requester);
    }

    public synchronized void unregister(AdRequester requester) {
        pending.remove(requester);
    }
}
