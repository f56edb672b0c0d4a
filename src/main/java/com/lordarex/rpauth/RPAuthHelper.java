package com.lordarex.rpauth;

import com.lordarex.libmars.common.ConfigSingleton;

/**
 * Debug help for the auth state: the uid that debug builds sign in as, from the DEBUG_UID
 * meta-data of the manifest; null when the manifest names none.
 */
public class RPAuthHelper {

    /**
     * A value that doesn't parse as a long gives null rather than an exception.
     */
    public static Long getDebugUid() {
        try {
            return Long.valueOf(ConfigSingleton.getInstance().getMetaData("DEBUG_UID"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
