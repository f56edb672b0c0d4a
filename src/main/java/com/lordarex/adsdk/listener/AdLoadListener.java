package com.lordarex.adsdk.listener;

import com.lordarex.ads.listener.AdLoaderListener;

/**
 * The video screens' name for AdLoaderListener.
 */
public interface AdLoadListener extends AdLoaderListener {
}
