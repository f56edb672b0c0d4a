package com.sdk.searchsdk.interfaces;

/**
 * Set by a host that shows the SDK's pages inside its own screens.
 */
public interface NativePagerCallBack {
}
