package com.db.ta.sdk;

/**
 * Callbacks of an ad view: received, failed, image failed, closed, clicked and shown.
 */
public interface TmListener {
	void onReceiveAd();

	void onFailedToReceiveAd();

	void onLoadFailed();

	void onCloseClick();

	void onAdClick();

	void onAdExposure();
}
