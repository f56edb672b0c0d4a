package com.evrovan.feedads.listener;

/**
 * Listener a host attaches to the ads it gets.
 */
public interface AdDataListener {
}
