package com.lordarex.libnews.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small disk cache of serializable values, one file per key in the app's cache directory.
 */
public class SdkStore {

    private static SdkStore instance;
    private final File dir;

    private SdkStore(Context context) {
        dir = new File(context.getCacheDir(), "SdkStore");
        dir.mkdirs();
    }

    public static synchronized SdkStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new SdkStore(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write removes the file, so no partial value is read back.
            file(key).delete();
        }
    }

    /** The stored value, or null when there is none or it cannot be read. */
    public Object get(String key) {
        File file = file(key);
        // Android may clear cache files at any time; get then returns null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        // Files are named by the key's hash code; keys with equal hash codes share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
