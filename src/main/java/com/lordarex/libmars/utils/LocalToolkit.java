package com.lordarex.libmars.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day and time text of dates. */
public class LocalToolkit {

	/** "今天", "昨天" or the date as "MM-dd". */
	public static String getDayDetail(Date date) {
		if (date == null) {
			return "";
		}
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		if (sameDay(day, today)) {
			return "今天";
		}
		// Stepping back a day crosses year ends, so on 1 January, 31 December counts as yesterday.
		today.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(day, today)) {
			return "昨天";
		}
		// Older dates, and future ones, show only month and day, with no year.
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static String getTimeString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
