package com.lordarex.libmars.utils;

/**
 * Records an app event (a name and a value) in the log; no statistics service is attached.
 */
public class EventLogger {

	public static void log(String event, String value) {
		// Logged under the tag "event" as "name: value"; a null part shows as "null".
		LogUtils.log("event", event + ": " + value);
	}
}
