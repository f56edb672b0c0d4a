package com.evrovan.feedads.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Object files for the ad cache and small strings in preferences.
 */
public final class StorageUtils {
    private static final String PREFS = "FeedAdsCache";

    private StorageUtils() {
    }

    /** True when the file exists and is younger than maxAgeSeconds. */
    public static boolean isFileValid(String path, int maxAgeSeconds) {
        File f = new File(path);
        // The 1000L keeps the product a long: 30 days is 2,592,000 s, whose milliseconds overflow
        // an int. A file modified in the future also counts as valid.
        return f.isFile() && System.currentTimeMillis() - f.lastModified() < maxAgeSeconds * 1000L;
    }

    public static Object readObject(String path) throws Exception {
        // Throws when the file is missing or unreadable, or when its class no longer matches, so
        // callers must catch.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** Returns 0 when written, -1 otherwise. */
    public static int writeObject(Object obj, String dir, String name) {
        try {
            File d = new File(dir);
            // Creates missing directories. Returns -1 when the path is an existing file or mkdirs
            // fails.
            if (!d.isDirectory() && !d.mkdirs()) {
                return -1;
            }
            // Replaces any existing file of that name.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(d, name)));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            AdLogger.logException(e);
            return -1;
        }
    }

    public static String readString(Context context, String key) {
        // Null when the key was never written.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void writeString(Context context, String key, String value) {
        // apply writes in the background, but a read right after still sees the new value in
        // memory.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
