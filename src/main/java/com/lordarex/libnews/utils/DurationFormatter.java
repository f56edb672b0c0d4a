package com.lordarex.libnews.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads a colour from the current theme, such as the primary or secondary text colour.
 */
public class DurationFormatter {

  public static int getAttrColor(Context context, int attr) {
    TypedValue value = new TypedValue();
    if (!context.getTheme().resolveAttribute(attr, value, true)) {
      // Opaque black when the theme lacks the attribute.
      return 0xff000000;
    }
    if (value.resourceId != 0) {
      // A reference to a colour resource is read through its id.
      return context.getResources().getColor(value.resourceId);
    }
    return value.data;
  }
}
