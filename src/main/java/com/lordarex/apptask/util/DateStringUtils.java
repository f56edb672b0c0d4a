package com.lordarex.apptask.util;

import com.lordarex.apptask.helper.DateUtils;

import java.util.Date;

/**
 * Epoch milliseconds as the default date text of helper.DateUtils; null gives "".
 */
public class DateStringUtils {

  public static String longToString(Long millis) {
    // Caught here because unboxing a null Long for the Date would throw.
    if (millis == null) {
      return "";
    }
    return DateUtils.formatDateDefault(new Date(millis));
  }
}
