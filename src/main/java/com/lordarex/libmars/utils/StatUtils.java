package com.lordarex.libmars.utils;

/** Another name of EventLogger, kept for its callers. */
public class StatUtils {

	public static void record(String event, String value) {
		// Nothing is sent anywhere; the event only reaches the log.
		EventLogger.log(event, value);
	}
}
