package com.lordarex.libmars.utils;

import java.util.Locale;

/** Text of time spans for countdowns. */
public class TimeUtils {

	/** A span in ms as "HH:mm:ss"; a passed time gives "00:00:00". */
	public static String formatCountdown(long millis) {
		// Seconds are divided out before the clamp, so any negative span shows zero. 3725000 ms
		// gives 01:02:05.
		long seconds = Math.max(0, millis / 1000);
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
				seconds % 60);
	}

	/** A span in ms as "mm:ss", with hours in front when there are any. */
	public static String formatDuration(long millis) {
		long seconds = Math.max(0, millis / 1000);
		// From one hour on, the countdown form is used: 3600000 ms gives 01:00:00.
		if (seconds >= 3600) {
			return formatCountdown(millis);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
