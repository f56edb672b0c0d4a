/*
 * Listener type that adds one callback, onTimeOut, to those of TmListener.
 */
package com.db.ta.sdk;

public interface SplashTmListener extends TmListener {
	void onTimeOut();
}
