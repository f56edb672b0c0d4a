package com.drabevia.sdk.mdsdk.c;

import android.content.Context;

import com.drabevia.sdk.mdsdk.market.ConfirmDialog;

/**
 * Owner of the overlay-permission prompt; the settings screen is opened the way ConfirmDialog
 * does it.
 */
final class SdkManager {
    /**
     * Static access only; never instantiated.
     */
    private SdkManager() {
    }

    static void openOverlaySettings(Context context) {
        ConfirmDialog.openOverlaySettings(context);
    }
}
