/*
 * Turns a request object's annotated fields into HTTP parameters by reflection: QueryParam fields
 * feed the URL, FormParam fields the post body, and MultipartParam fields a multipart entity. Each
 * entry point picks which annotations to read and hands off to collectAnnotatedParams,
 * buildQueryString or buildMultipartEntity, which walk the fields returned by
 * FieldUtils.getAllFields. Results are keyed by field name in a TreeMap, so parameters come out
 * sorted by name and a name seen twice keeps the later value. Null fields are skipped and
 * unsupported field types throw.
 */
package com.lordarex.libcomm.http.requests;

import com.elrolor.libsupport.FieldUtils;
import com.lordarex.libcomm.http.requests.annotations.FormParam;
import com.lordarex.libcomm.http.requests.annotations.MultipartParam;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class RequestParamEncoder {
	
	/**
	 * Combines query and form fields into one encoded string.
	 */
	public static String encodeParams(HttpRequest request, String charset) {
		Class<? extends Annotation>[] paramTypes = new Class[]{ QueryParam.class, FormParam.class };
		return buildQueryString(request, charset, paramTypes);
	}
	
	public static String encodePostParams(HttpRequest request, String charset) {
		Class<? extends Annotation>[] paramTypes = new Class[]{ FormParam.class };
		return buildQueryString(request, charset, paramTypes);
	}
	
	public static String encodeUrlParams(HttpRequest request, String charset) {
		Class<? extends Annotation>[] paramTypes = new Class[]{ QueryParam.class };
		return buildQueryString(request, charset, paramTypes);
	}
	
	/**
	 * Reads only QueryParam fields; collectAllParams adds FormParam fields as well.
	 */
	public static TreeMap<String, String> collectParams(HttpRequest request, 
			String charset, boolean encodeValue) {
		Class<? extends Annotation>[] paramTypes = new Class[]{ QueryParam.class };
		return collectAnnotatedParams(request, charset, encodeValue, paramTypes);
	}

	public static TreeMap<String, String> collectAllParams(HttpRequest request, 
			String charset, boolean encodeValue) {
		Class<? extends Annotation>[] paramTypes = new Class[]{ QueryParam.class, FormParam.class };
		return collectAnnotatedParams(request, charset, encodeValue, 
				paramTypes);
	}
	
	/**
	 * Shortcut for collectAllParams with String and char values URL-encoded.
	 */
	public static TreeMap<String, String> collectEncodedParams(HttpRequest request, 
			String charset) {
		return collectAllParams(request, charset, true);
	}
	
	/**
	 * Builds a sorted name-to-value map; encodeValue decides whether String and char values are
	 * URL-encoded, while int, long and boolean values are always stored as plain text.
	 */
	public static TreeMap<String, String> collectAnnotatedParams(HttpRequest request, 
			String charset, boolean encodeValue, 
			Class<? extends Annotation>... paramTypes) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		for (Field field : FieldUtils.getAllFields(request.getClass())) {
			// A field carrying several of the requested annotations is still added only once,
			// because the loop breaks after the first match.
			for (Class<? extends Annotation> paramType: paramTypes) {
				if (field.getAnnotation(paramType) != null) {
					try {
						field.setAccessible(true);
						Object fieldValue = field.get(request);
						// A null value skips the field, so it is left out of the map rather than
						// stored as an empty string.
						if (fieldValue == null) break;
						// Both wrapper and primitive types are checked because getType reports the
						// declared field type, not the class of the boxed value.
						if (field.getType() == Integer.class || field.getType() == int.class) {
							params.put(field.getName(), String.valueOf((Integer)field.get(request)));
						} else if (field.getType() == Long.class || field.getType() == long.class) {
							params.put(field.getName(), String.valueOf((Long)field.get(request)));
						} else if (field.getType() == String.class) {
							String value = (String)field.get(request);
							String name = field.getName();
							if (encodeValue)  {
								// With charset UTF-8, "a b&c" becomes "a+b%26c"; an unknown
								// charset name throws UnsupportedEncodingException.
								value = URLEncoder.encode(value, charset);
							}
							params.put(name, value);
						}else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
							// Booleans become "true" or "false" and are never encoded.
							String value = "" + ((Boolean)field.get(request)).booleanValue();
							String name = field.getName();
							params.put(name, value); 
							
						}else if (field.getType() == Character.class || field.getType() == char.class) {
							String value = "" + ((Character)field.get(request)).charValue();
							String name = field.getName();
							if (encodeValue)  {
								value = URLEncoder.encode(value, charset);
							}
								
							params.put(name, value); 
						}else {
							// Any other declared type, such as Double or a collection, aborts the
							// whole call.
							throw new RuntimeException("type must be String or Integer ");
						}
					} catch (IllegalAccessException | UnsupportedEncodingException e) {
						// Checked reflection and charset errors are rethrown as
						// IllegalArgumentException, so callers see an unchecked failure.
						throw new IllegalArgumentException(e);
					}
					// Stops checking the remaining annotation types once this field has been
					// added.
					break;
				}
			}
		}
		return params;
	}

	/**
	 * Uses the same field walk as collectAnnotatedParams but always URL-encodes String and char
	 * values, then joins the entries as name=value pairs separated by &.
	 */
	public static String buildQueryString(HttpRequest request, String charset, Class<? extends Annotation>... paramTypes) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		for (Field field : FieldUtils.getAllFields(request.getClass())) {
			for (Class<? extends Annotation> paramType: paramTypes) {
				if (field.getAnnotation(paramType) != null) {
					try {
						field.setAccessible(true);
						Object fieldValue = field.get(request);
						if (fieldValue == null) break;
						if (field.getType() == Integer.class || field.getType() == int.class) {
							params.put(field.getName(), String.valueOf((Integer)field.get(request)));
						} else if (field.getType() == Long.class || field.getType() == long.class) {
							params.put(field.getName(), String.valueOf((Long)field.get(request)));
						} else if (field.getType() == String.class) {
							String value = (String)field.get(request);
							String key = field.getName();
							// Encoding is unconditional here, so the values in the result are
							// ready to drop into a URL or a form body.
							value = URLEncoder.encode(value, charset);
							params.put(key, value); 
						}else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
							String value = "" + ((Boolean)field.get(request)).booleanValue();
							String key = field.getName();
							params.put(key, value); 
							
					}else if (field.getType() == Character.class || field.getType() == char.class) {
						String value = "" + ((Character)field.get(request)).charValue();
						String key = field.getName();
						value = URLEncoder.encode(value, charset);
						params.put(key, value); 
						
				}else {
							// Other declared types abort the build with a RuntimeException.
							throw new RuntimeException("type must be String or Integer ");
						}
					} catch (IllegalAccessException | UnsupportedEncodingException e) {
						throw new IllegalArgumentException(e);
					}
					break;
				}
			}
		}
		
		// Example: an int field page=2 and a String field q="a b" give "page=2&q=a+b", with keys
		// in sorted order.
		StringBuilder workBuf = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			workBuf.append(entry.getKey());
			workBuf.append("=");
			workBuf.append(entry.getValue());
			workBuf.append("&");
		}
		
		// With no usable fields the buffer is empty, and trimming its last character would fail
		// with a negative index.
		if (workBuf.length() == 0) {
			return "";
		}
		
		// Drops the trailing & added after the last pair.
		return workBuf.substring(0, workBuf.length() - 1);
	}
	
	/**
	 * Adds each non-null MultipartParam field as a part named after the field: Integer and String
	 * fields become text parts, and File fields become file parts typed with contentType.
	 */
	public static MultipartEntity buildMultipartEntity(HttpRequest request, String contentType, 
			String charset) {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Field field : FieldUtils.getAllFields(request.getClass())) {
			if (field.getAnnotation(MultipartParam.class) == null) continue;
			try {
				field.setAccessible(true);
				if (field.get(request) == null) {
					continue;
				}
				if (field.getType() == Integer.class || field.getType() == int.class) {
					StringBody value = new StringBody(String.valueOf(
							(Integer)field.get(request)));
					entity.addPart(field.getName(), value);
				} else if (field.getType() == String.class) {
					// String values are URL-encoded before going into the text part, so the
					// receiver sees for example %26 where the field held &.
					String valueStr = URLEncoder.encode((String)field.get(request), charset);
					StringBody value = new StringBody(valueStr);
					entity.addPart(field.getName(), value);
				} else if (field.getType() == File.class) {
					FileBody value = new FileBody((File) field.get(request), contentType);
					entity.addPart(field.getName(), value);
				} else {
					// Long, boolean and char fields, which the query builders accept, are rejected
					// here.
					throw new RuntimeException("type must be String File or Integer ");
				}
			} catch (IllegalAccessException | UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return entity;
	}
	
}
