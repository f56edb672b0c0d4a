package com.lordarex.libmars.utils;

import android.util.Log;

import com.lordarex.libmars.common.ConfigSingleton;

/**
 * Logging of the library and the app. A tag may be a string or the object that logs (its class
 * name is used); debug lines are written only in debug mode.
 */
public class LogUtils {

	private static String tagOf(Object tag) {
		if (tag == null) {
			return "libmars";
		}
		// A String is used as the tag itself. Any other object gives its class's simple name,
		// which is empty for an anonymous class.
		return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}

	public static void log(Object tag, String msg) {
		// String.valueOf makes a null message log as "null".
		Log.i(tagOf(tag), String.valueOf(msg));
	}

	public static void logError(Object tag, String msg) {
		Log.e(tagOf(tag), String.valueOf(msg));
	}

	public static void error(Object tag, String msg) {
		logError(tag, msg);
	}

	public static void logDebug(Object tag, String msg) {
		// Debug lines are dropped unless ConfigSingleton.DEBUG is set.
		if (ConfigSingleton.DEBUG) {
			Log.d(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void debug(Object tag, String msg) {
		logDebug(tag, msg);
	}
}
