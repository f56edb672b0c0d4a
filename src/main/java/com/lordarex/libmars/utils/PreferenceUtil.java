/*
 * Reads and writes single values in Android SharedPreferences, either in the app's default
 * preferences or in a named private file, and calls commit on each write, which writes to disk
 * before returning. On top of these, store and load copy an object's fields to and from one
 * preferences file by reflection. The file name comes from the class's PrefName annotation, or
 * from the class name when that is empty. Only fields marked PrefField are copied, each keyed by
 * the annotation name or else the field name. store writes through the named-file setters, and
 * load reads the whole file through getAll. The two agree that a Date is kept as a long of epoch
 * milliseconds and a char as its int code.
 */
package com.lordarex.libmars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elrolor.libsupport.ParamsFieldsUtil;
import com.elrolor.libsupport.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class PreferenceUtil {

	/**
	 * Each default-file setter opens the default preferences, puts one value and calls commit. The
	 * boolean that commit returns is ignored, so a failed write goes unnoticed.
	 */
	public static void setPreference(Context context, String key, int value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setPreference(Context context, String key, long value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void setPreference(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setPreference(Context context,
			String key, boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBooleanPreference(Context context,
											   String key, boolean defval) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, defval);
	}

	/**
	 * Unlike the other getters, this one takes no default and returns null when the key is absent.
	 */
	public static String getStringPreference(Context context, String key) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(key, null);
	}

	public static int getIntPreference(Context context, String key, int defval) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt(key, defval);
	}

	public static long getLongPreference(Context context, String key, long defval) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getLong(key, defval);
	}

	/**
	 * In these overloads key1 names a private preferences file and key2 is the entry inside it;
	 * store writes every field through them.
	 */
	public static void setPreference(String key1, Context context, String key2, int value) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(key2, value);
		editor.commit();
	}

	public static void setPreference(String key1, Context context, String key2, long value) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(key2, value);
		editor.commit();
	}

	public static void setPreference(String key1, Context context, String key2, String value) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(key2, value);
		editor.commit();
	}

	public static void setPreference(String key1, Context context, String key2, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(key2, value);
		editor.commit();
	}

	public static boolean getBooleanPreference(String key1, Context context, String key2, boolean defval) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		return prefs.getBoolean(key2, defval);
	}

	public static String getStringPreference(String key1, Context context, String key2) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		return prefs.getString(key2, null);
	}

	public static int getIntPreference(String key1, Context context, String key2, int defval) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		return prefs.getInt(key2, defval);
	}

	public static long getLongPreference(String key1, Context context, String key2, long defval) {
		SharedPreferences prefs = context.getSharedPreferences(key1, Context.MODE_PRIVATE);
		return prefs.getLong(key2, defval);
	}

	/**
	 * load uses this map both to see whether anything was stored and to look up each field's
	 * value.
	 */
	public static Map<String, ?> getAll(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		return prefs.getAll();
	}

	/**
	 * A field opts in by carrying this annotation, and an empty name means the field's own name is
	 * the key; store and load only read it from fields.
	 */
	@Target({ElementType.FIELD, ElementType.METHOD})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PrefField {
		String name() default "";
	}

	/**
	 * An empty or absent name makes store and load use the fully qualified class name as the file
	 * name.
	 */
	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PrefName {
		String name() default "";
	}

	/**
	 * 保存某一个数据
	 * */
	public static void store(Context context, Object object) {
		// reflect class's prefs name
		Class<? extends Object> clazz = object.getClass();
		Annotation annotation = clazz.getAnnotation(PrefName.class);
		String prefName = null;
		// The instanceof test is also false when getAnnotation returned null, so an unannotated
		// class falls through to the class-name default.
		if (annotation instanceof PrefName) {
			PrefName prefAnn = (PrefName) annotation;
			prefName = prefAnn.name();
		}
		// For example, an unannotated class com.example.User is stored in a file named
		// "com.example.User".
		if (TextUtils.isEmpty(prefName)) prefName = clazz.getName();

		// reflect fields
		ArrayList<Field> fields = ParamsFieldsUtil.getAllFields(clazz);

		for (Field field : fields) {
			// Made accessible first so that private fields can be read.
			field.setAccessible(true);

			// reflect prefs key name
			PrefField prefField = field.getAnnotation(PrefField.class);
			if (prefField == null) continue;
			String fieldKey = prefField.name();
			if (TextUtils.isEmpty(fieldKey))
				fieldKey = field.getName();

			// reflect fields object value
			Object value = null;
			try {
				value = field.get(object);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// A null field value is skipped, so whatever was stored under that key before is kept.
			if (value == null) continue;

			// put into preference
			Class<?> valueType = field.getType();
			// The branch is picked by the field's declared type, not by the runtime class of the
			// value.
			if (valueType == Integer.class || valueType == int.class) {
				int intValue = ((Integer) value).intValue();
				setPreference(prefName, context, fieldKey, intValue);
			} else if (valueType == Long.class || valueType == long.class) {
				long longValue = (Long) value;
				setPreference(prefName, context, fieldKey, longValue);
			} else if (valueType == String.class) {
				String stringValue = (String) value;
				setPreference(prefName, context, fieldKey, stringValue);
			} else if (valueType == Date.class) {
				Date dateValue = (Date) value;
				// A Date is saved as getTime(); for example, a date 1500 ms after the epoch is
				// stored as the long 1500.
				setPreference(prefName, context, fieldKey, dateValue.getTime());
			} else if (valueType == Character.class || valueType == char.class) {
				Character characterValue = (Character) value;
				// A char is saved as its int code, so 'A' is stored as 65 and load turns it back.
				setPreference(prefName, context, fieldKey, (int) characterValue.charValue());
			} else if (valueType == Boolean.class || valueType == boolean.class) {
				boolean booleanValue = (Boolean) value;
				setPreference(prefName, context, fieldKey, booleanValue);
			} else {
				// Any other type, such as float or a nested object, throws. Fields handled earlier
				// in the loop have already been committed.
				throw new UnknownError();
			}
		}
	}

	/**
	 * read data to the object
	 * */
	public static boolean load(Context context, Object object) {
		// true only means the file had entries; it does not mean that any field was actually
		// assigned.
		boolean result = false;
		// reflect class's prefs name
		Class<? extends Object> clazz = object.getClass();
		Annotation annotation = clazz.getAnnotation(PrefName.class);
		String prefName = null;
		if (annotation instanceof PrefName) {
			PrefName prefAnn = (PrefName) annotation;
			prefName = prefAnn.name();
		}
		if (TextUtils.isEmpty(prefName)) prefName = clazz.getName();
		Map<String, ?> dataMap = getAll(prefName, context);
		// A missing or empty file returns false and leaves the object unchanged.
		if (dataMap == null || dataMap.size() == 0) return result;
		result = true;
		// get fields
		ArrayList<Field> fields = ParamsFieldsUtil.getAllFields(clazz);
		// for each field
		for (Field field : fields) {
			// reflect prefs key name
			PrefField prefField = field.getAnnotation(PrefField.class);
			if (prefField == null) continue;
			String fieldKey = prefField.name();
			if (StringUtil.isNull(fieldKey))
				fieldKey = field.getName();
			// find type in pref
			Object prefObj = dataMap.get(fieldKey);
			// A key that is not in the file leaves the field at its current value.
			if (prefObj == null) continue;
			field.setAccessible(true);
			Class<?> fieldClass = field.getType();
			// preferences hold boxed values, and dates as longs
			Class<?> storedClass = fieldClass;
			// Primitive field types are mapped to the boxed classes that preferences return, and
			// Date is mapped to Long because store saved its time, so the class check below
			// compares like with like.
			if (fieldClass == int.class) storedClass = Integer.class;
			else if (fieldClass == boolean.class) storedClass = Boolean.class;
			else if (fieldClass == long.class || fieldClass == Date.class) storedClass = Long.class;
			// A stored value of another class skips the field, for example a String found under an
			// int field's key. Char fields are exempt because they were stored as Integer.
			if (!prefObj.getClass().equals(storedClass)
					&& fieldClass != Character.class
					&& fieldClass != char.class)
				continue;
			try {
				if (fieldClass == Integer.class || fieldClass == int.class) {
					field.set(object, prefObj);
				} else if (fieldClass == Long.class || fieldClass == long.class) {
					field.set(object, prefObj);
				} else if (fieldClass == String.class) {
					field.set(object, prefObj);
				} else if (fieldClass == Date.class) {
					// The stored long is unboxed and turned back into a Date.
					field.set(object, new Date((long) prefObj));
				} else if (fieldClass == Character.class || fieldClass == char.class) {
					// The stored int code becomes a char again, for example 65 becomes 'A'.
					field.set(object, (char) (int) prefObj);
				} else if (fieldClass == Boolean.class || fieldClass == boolean.class) {
					field.set(object, prefObj);
				} else {
					// Fields assigned before reaching an unsupported type keep their new values
					// when this is thrown.
					throw new RuntimeException("Unprocessed field type: " + fieldClass.getName());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
