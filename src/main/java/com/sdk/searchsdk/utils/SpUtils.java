package com.sdk.searchsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values. A value is read back with the type of the default given.
 */
public final class SpUtils {
    private static final String FILE = "dk_search_sdk";

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // The runtime type picks the setter. Anything else, including Float, is stored as its
        // toString text.
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            e.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background; get sees the new value at once.
        e.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences p = prefs(context);
        // Reading a key with a default of a different type than it was stored as throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return p.getLong(key, (Long) defaultValue);
        }
        return p.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
