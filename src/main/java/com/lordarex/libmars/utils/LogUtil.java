package com.lordarex.libmars.utils;

/** Another name of LogUtils, kept for its callers. */
public class LogUtil extends LogUtils {
}
