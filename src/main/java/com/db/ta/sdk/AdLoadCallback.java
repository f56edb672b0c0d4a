package com.db.ta.sdk;

import com.db.ta.sdk.http.Response;

/**
 * Result of an ad request, delivered on the main thread.
 */
public interface AdLoadCallback {
	void onResponse(Response response);

	/**
	 * Gets the exception text, or "bad response: " with the parse error.
	 */
	void onError(String error);

	/** The server answered without an ad. */
	void onNoAd();
}
