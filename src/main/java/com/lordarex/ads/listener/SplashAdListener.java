package com.lordarex.ads.listener;

/**
 * The start screen's name for AdLoaderListener.
 */
public interface SplashAdListener extends AdLoaderListener {
}
