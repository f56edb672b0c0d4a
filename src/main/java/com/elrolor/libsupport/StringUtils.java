package com.elrolor.libsupport;

/**
 * String checks used across the app; StringUtil's helpers (isEqual, md5, ...) come with it.
 */
public class StringUtils extends StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * A file name made from a URL: its MD5 in hex.
     */
    public static String toFileName(String url) {
        return md5(url);
    }

    /**
     * The first maxLength characters, followed by "..." when the text was longer.
     */
    public static String ellipsize(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

}
