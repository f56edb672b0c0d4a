package com.db.ta.sdk;

/**
 * Callbacks of a non-standard ad: the raw ad data is handed to the host, which draws it itself.
 */
public interface NsTmListener {
	void onReceiveAd(String rawData);

	void onFailedToReceiveAd();
}
