/*
 * Reads and writes single values in Android SharedPreferences, either in the default preferences
 * or in a named private file, and copies annotated object fields to and from a named file by
 * reflection. Every save uses apply(), so the value is in memory at once and written to disk in
 * the background. Every typed getter catches a failed read, such as a value stored under the key
 * with another type, and, unless ImageLoader.DEBUG is set, deletes that key and returns the
 * default. saveAnnotatedFields and loadAnnotatedFields pick the file name and keys the same way
 * from PrefFile and PrefKey, so an object saved by one can be restored by the other.
 */
package com.lordarex.libmars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elrolor.libsupport.FieldUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.common.ImageLoader;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrefUtils {

  public static void savePrefString(Context ctx, String key, String value) {
    SharedPreferences.Editor pref =
        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    pref.putString(key, value);
    // apply() updates the in-memory map at once and writes to disk asynchronously, so a read right
    // after this call already sees the new value, but a failed disk write is not reported to the
    // caller.
    pref.apply();
  }

  public static void savePrefInt(Context ctx, String key, int value) {
    SharedPreferences.Editor pref =
        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    pref.putInt(key, value);
    pref.apply();
  }

  public static void savePrefBoolean(Context ctx, String key, boolean value) {
    SharedPreferences.Editor pref =
        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    pref.putBoolean(key, value);
    pref.apply();
  }

  /**
   * The type a key is saved with matters: a key saved here and later read through getPrefInt makes
   * the framework throw, which outside debug deletes the key.
   */
  public static void savePrefLong(Context ctx, String key, long value) {
    SharedPreferences.Editor pref =
        PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    pref.putLong(key, value);
    pref.apply();
  }


  /**
   * Returns defaultValue when key is absent. If the stored value has another type, the framework
   * throws ClassCastException; with ImageLoader.DEBUG set it is rethrown, otherwise the key is
   * removed so later reads stop failing, and defaultValue is returned.
   */
  public static boolean getPrefBoolean(Context ctx, String key, boolean defaultValue) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    try {
      return sp.getBoolean(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      // The removal is applied asynchronously; the default is returned without waiting for it.
      sp.edit().remove(key).apply();
      return defaultValue;
    }

  }


  /**
   * Null means either that nothing is stored under key or that a value of another type was found
   * and, outside debug, just removed.
   */
  public static String getPrefString(Context ctx, String key) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

    try {
      return sp.getString(key, null);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return null;
    }

  }


  /**
   * Example: after savePrefLong(ctx, k, 5L), getInt on k throws, so outside debug this returns
   * defaultValue and deletes k.
   */
  public static int getPrefInt(Context ctx, String key, int defaultValue) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    try {
      return sp.getInt(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return defaultValue;
    }
  }


  public static long getPrefLong(Context ctx, String key, long defaultValue) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    try {
      return sp.getLong(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return defaultValue;
    }
  }


  /**
   * The InFile variants use ctx.getSharedPreferences(name, MODE_PRIVATE), one file per name, so
   * the same key in two files, or in a file and the default preferences, holds separate values.
   */
  public static void savePrefIntInFile(String name, Context ctx, String key, int value) {
    SharedPreferences.Editor pref =
        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    pref.putInt(key, value);
    pref.apply();
  }

  public static void savePrefLongInFile(String name, Context ctx, String key, long value) {
    SharedPreferences.Editor pref =
        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    pref.putLong(key, value);
    pref.apply();
  }


  public static void savePrefStringInFile(String name, Context ctx, String key, String value) {
    SharedPreferences.Editor pref =
        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    pref.putString(key, value);
    pref.apply();
  }

  public static void savePrefBooleanInFile(String name, Context ctx, String key, boolean value) {
    SharedPreferences.Editor pref =
        ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    pref.putBoolean(key, value);
    pref.apply();
  }


  /**
   * Same failure handling as getPrefBoolean, limited to the named file.
   */
  public static boolean getPrefBooleanInFile(String name, Context ctx, String key,
                                      boolean defaultValue) {
    SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    try {
      return sp.getBoolean(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return defaultValue;
    }
  }


  public static String getPrefStringInFile(String name, Context ctx, String key) {
    SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);

    try {
      return sp.getString(key, null);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return null;
    }

  }


  public static int getPrefIntInFile(String name, Context ctx, String key, int defaultValue) {
    SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    try {
      return sp.getInt(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return defaultValue;
    }
  }


  public static long getPrefLongInFile(String name, Context ctx, String key, long defaultValue) {
    SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    try {
      return sp.getLong(key, defaultValue);
    } catch (Exception e) {
      if (ImageLoader.DEBUG) {
        throw e;
      }
      sp.edit().remove(key).apply();
      return defaultValue;
    }
  }


  /**
   * The map comes straight from getAll() on the named file; loadAnnotatedFields treats an empty
   * result as nothing saved.
   */
  public static Map<String, ?> getAllPrefs(String name, Context ctx) {
    SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    return sp.getAll();
  }


  /**
   * Writes each non-null field carrying PrefKey into the file chosen by PrefFile. Handled types
   * are int, long, char, boolean, their boxed forms, String and Date; a Date is written as its
   * getTime() milliseconds and a char as its int code, so 'A' is stored as 65.
   */
  public static void saveAnnotatedFields(Context ctx, Object o) {
    Class<?> c = o.getClass();
    String sourceId = null;
    Annotation[] annotations = c.getAnnotations();
    for (Annotation a : annotations) {
      if (a instanceof PrefFile) {
        PrefFile prefAnn = (PrefFile) a;
        sourceId = prefAnn.prefName();
      }
    }
    // A missing PrefFile or an empty prefName falls back to the class's fully qualified name, such
    // as com.example.Settings, as the file name.
    if (TextUtils.isEmpty(sourceId)) {
      sourceId = c.getName();
    }
    List<Field> allFields = FieldUtils.getAllFields(c);
    for (Field f : allFields) {
      // Needed so private fields can be read by f.get below.
      f.setAccessible(true);
      annotations = f.getAnnotations();
      String fieldKey = null;
      for (Annotation a : annotations) {
        if (a instanceof PrefKey) {
          PrefKey prefAnn = (PrefKey) a;
          fieldKey = prefAnn.prefKey();
        }
      }
      // Null means the field has no PrefKey and is not persisted; an empty prefKey, the annotation
      // default, uses the field name, so @PrefKey int count is stored under count.
      if (fieldKey == null) {
        continue;
      }
      if (TextUtils.isEmpty(fieldKey)) {
        fieldKey = f.getName();
      }

      Object val = null;
      try {
        val = f.get(o);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      // Null fields, including ones whose read failed above, are skipped, so any value already
      // stored under that key stays in the file.
      if (val == null) {
        continue;
      }
      Class<?> type = f.getType();
      if (type == Integer.class || type == int.class) {
        // val is the boxed value from f.get, so the cast unboxes it.
        PrefUtils.savePrefIntInFile(sourceId, ctx, fieldKey, (int) val);
      } else if (type == Long.class || type == long.class) {
        PrefUtils.savePrefLongInFile(sourceId, ctx, fieldKey, (long) val);
      } else if (type == String.class) {
        PrefUtils.savePrefStringInFile(sourceId, ctx, fieldKey, (String) val);
      } else if (type == Date.class) {
        PrefUtils.savePrefLongInFile(sourceId, ctx, fieldKey, ((Date) val).getTime());
      } else if (type == Character.class || type == char.class) {
        PrefUtils.savePrefIntInFile(sourceId, ctx, fieldKey, (char) val);
      } else if (type == Boolean.class || type == boolean.class) {
        PrefUtils.savePrefBooleanInFile(sourceId, ctx, fieldKey, (boolean) val);
      } else {
        // Any other annotated field type stops the loop with UnknownError; fields handled before
        // it have already been saved.
        throw new UnknownError();
      }
    }
  }


  /**
   * Fills annotated fields of o from the file named as in saveAnnotatedFields. Returns false only
   * when that file has no entries; otherwise true, even if no field was set. Keys missing from the
   * file leave their fields unchanged.
   */
  public static boolean loadAnnotatedFields(Context ctx, Object o) {
    Class<?> c = o.getClass();
    String sourceId = null;
    Annotation[] annotations = c.getAnnotations();
    for (Annotation a : annotations) {
      if (a instanceof PrefFile) {
        PrefFile prefAnn = (PrefFile) a;
        sourceId = prefAnn.prefName();
      }
    }
    if (TextUtils.isEmpty(sourceId)) {
      sourceId = c.getName();
    }

    Map<String, ?> prefs = PrefUtils.getAllPrefs(sourceId, ctx);
    if (prefs == null || prefs.size() == 0) {
      return false;
    }
    List<Field> allFields = FieldUtils.getAllFields(c);
    for (Field f : allFields) {
      annotations = f.getAnnotations();
      String fieldKey = null;
      for (Annotation a : annotations) {
        if (a instanceof PrefKey) {
          PrefKey prefAnn = (PrefKey) a;
          fieldKey = prefAnn.prefKey();
        }
      }
      if (fieldKey == null) {
        continue;
      }
      if (StringUtils.isEmpty(fieldKey)) {
        fieldKey = f.getName();
      }

      Object val = prefs.get(fieldKey);
      if (val == null) {
        continue;
      }
      f.setAccessible(true);
      Class<?> type = f.getType();
      // Stored values are boxed; Date fields are stored as Long
      Class<?> storedType = type;
      if (type == int.class) {
        storedType = Integer.class;
      } else if (type == long.class || type == Date.class) {
        storedType = Long.class;
      } else if (type == boolean.class) {
        storedType = Boolean.class;
      }
      // A stored value whose class differs from the expected one is skipped rather than cast, so a
      // String under the key of an int field leaves that field as it was. char fields skip this
      // check because they are stored as Integer while their type is char or Character.
      if (!val.getClass().equals(storedType)
          && type != Character.class && type != char.class) {
        continue;
      }
      try {
        // f.set unboxes for primitive fields, so the value cast here is boxed again and assigned
        // to an int or an Integer field alike.
        if (type == Integer.class || type == int.class) {
          f.set(o, (int) val);
        } else if (type == Long.class || type == long.class) {
          f.set(o, (long) val);
        } else if (type == String.class) {
          f.set(o, val);
        } else if (type == Date.class) {
          // Rebuilds the Date from the stored milliseconds.
          f.set(o, new Date((long) val));
        } else if (type == Character.class || type == char.class) {
          // Turns the stored code back into a char, so 65 becomes 'A'.
          f.set(o, (char) (int) val);
        } else if (type == Boolean.class || type == boolean.class) {
          f.set(o, val);
        } else {
          // Any other annotated type stops loading with an exception; fields assigned earlier in
          // the loop keep their new values.
          throw new RuntimeException("Unprocessed field type: " + type.getName());
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  /**
   * Marks a field to persist; prefKey gives its key, and the empty default means the field's own
   * name is used.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.METHOD})
  public @interface PrefKey {

    String prefKey() default "";

  }

  /**
   * Names the preference file for an annotated class; the empty default means the class's fully
   * qualified name is used.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(value = ElementType.TYPE)
  public @interface PrefFile {

    String prefName() default "";

  }

}
