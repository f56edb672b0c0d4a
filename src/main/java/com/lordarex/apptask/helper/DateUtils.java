/*
 * Formats and parses dates with SimpleDateFormat, building a new formatter on every call, with
 * yyyy/MM/dd HH:mm:ss as the default pattern. The round-trip methods format a millisecond
 * timestamp and parse it back, which drops whatever the pattern does not show. The formatTimestamp
 * variants then format that truncated date.
 */
package com.lordarex.apptask.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间辅助类
 *
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss";

    public static String formatDate(Date date, String patten) {
        SimpleDateFormat formatter = new SimpleDateFormat(patten);
        return formatter.format(date);
    }
    
    public static String formatDateDefault(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_PATTERN);
        return formatter.format(date);
    }

    public static String formatTimestamp(long timestamp) throws ParseException {
        return formatDate(roundTripDate(timestamp, DEFAULT_PATTERN),
                DEFAULT_PATTERN);
    }

    public static String formatTimestampWith(long timestamp, String patten)
            throws ParseException {
        return formatDate(roundTripDate(timestamp, patten), patten);
    }

    public static Date parseDate(String dateString, String pattern)
            throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(dateString);
    }

    /**
     * Both directions use the default time zone. With the default pattern, a timestamp of 1999 ms
     * comes back as a date at 1000 ms, because milliseconds are not in the pattern.
     */
    public static Date roundTripDate(long timestamp, String pattern)
            throws ParseException {
        Date date = new Date(timestamp);
        String dateString = formatDate(date, pattern);
        return parseDate(dateString, pattern);
    }
    
    public static Date roundTripDefault(long timestamp)
            throws ParseException {
        Date date = new Date(timestamp);
        String dateString = formatDate(date, DEFAULT_PATTERN);
        return parseDate(dateString, DEFAULT_PATTERN);
    }

    /**
     * Returns 0 when parseDate yields null and otherwise returns milliseconds since the epoch;
     * unparseable text throws ParseException.
     */
    public static long parseMillis(String dateString, String pattern)
            throws ParseException {
        Date date = parseDate(dateString, pattern);
        if (date == null)
            return 0;
        else
            return toMillis(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }
}
