package com.db.ta.sdk;

/**
 * Result of an event report, delivered on the main thread.
 */
public interface ReportCallback {
	void onReported();

	/**
	 * EventReporter passes the exception's toString() here.
	 */
	void onReportFailed(String error);
}
