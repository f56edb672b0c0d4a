package com.lordarex.libnews.util;

import java.util.Locale;

/**
 * Formats a video duration in seconds as m:ss, or h:mm:ss from one hour on.
 */
public class DurationFormatter {

    public static String format(int seconds) {
        // Negative input formats as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 seconds give 1:02:05; 125 give 02:05, with the minutes padded.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
