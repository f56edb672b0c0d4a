package com.db.ta.sdk.util;

import android.util.Log;

/**
 * Logs the SDK's load errors.
 */
public final class ErrorReporter {
	private static final ErrorReporter INSTANCE = new ErrorReporter();

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs, at warn level under the tag "TmSdk".
	 */
	public void report(String error) {
		Log.w("TmSdk", "ad error: " + error);
	}
}
