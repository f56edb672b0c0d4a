package com.lordarex.libmars.utils;

/** Another name of TimeUtils, kept for its callers. */
public class TimeFormatter extends TimeUtils {
}
