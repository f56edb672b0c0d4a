/*
 * Collects the annotated fields of a request object by reflection and turns them into a sorted
 * name-value map, an ampersand-joined query or form string, or a multipart entity. The public
 * variants differ only in which annotation classes they accept: GET-side, POST-side, or both.
 * Parameter names are the Java field names, and a TreeMap keeps them in ascending order. Null
 * fields are left out, and each field is added at most once, however many of the accepted
 * annotations it carries.
 */
package com.lordarex.libcomm.http.requests;

import com.elrolor.libsupport.ParamsFieldsUtil;
import com.lordarex.libcomm.http.requests.annotations.FormParam;
import com.lordarex.libcomm.http.requests.annotations.GetParam;
import com.lordarex.libcomm.http.requests.annotations.MultipartParam;
import com.lordarex.libcomm.http.requests.annotations.PostParam;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Turns fields annotated with GetParam or QueryParam, PostParam or FormParam, or MultipartParam into request parameters by
 * reflection. Fields are gathered from the whole class hierarchy by ParamsFieldsUtil.
 */
public class HttpParamsBuilder {
	
	public static String buildAllHtppParams(final HttpRequestParams params ,final String charset){
		// This accepts both GET-side and POST-side annotations, so every annotated field except
		// MultipartParam ones goes into one string.
		return buildHttpParams(params,charset, PostParam.class,GetParam.class, FormParam.class, QueryParam.class);
	}
	public static String buildPostHttpParams(final HttpRequestParams params ,final String charset){
		
		return buildHttpParams(params,charset, PostParam.class, FormParam.class);
	}
	public static String buildGetHttpParams(final HttpRequestParams params ,final String charset){
		return buildHttpParams(params,charset, GetParam.class, QueryParam.class);
	}
	public static TreeMap<String,String> buildHttpParamMap(final HttpRequestParams params ,final String charset,boolean urlencode){
		// GET and POST fields share one map here. urlencode decides only whether String and char
		// values are encoded.
		return buildHttpParamMap(params,charset,urlencode, GetParam.class,PostParam.class, QueryParam.class, FormParam.class);
	}
	public static TreeMap<String,String> buildGetHttpParamMap(final HttpRequestParams params ,final String charset){
		// This defaults to encoding, so its String values match what buildGetHttpParams puts into
		// the URL.
		return buildGetHttpParamMap(params, charset,true);
	}
	public static TreeMap<String,String> buildGetHttpParamMap(final HttpRequestParams params ,final String charset,boolean urlencode){
		return buildHttpParamMap(params,charset,urlencode, GetParam.class, QueryParam.class);
	}
	public static TreeMap<String,String> buildHttpParamMap(final HttpRequestParams params ,final String charset,boolean urlencode,@SuppressWarnings("unchecked") Class<? extends Annotation> ... anotationclasses){
		
		// An empty list of annotation classes yields an empty map.
		TreeMap<String,String> paramMap = new TreeMap<String,String>();
		ArrayList<Field> fields = ParamsFieldsUtil.getAllFields(params.getClass());
		for(Field field : fields){
			// The break below stops at the first accepted annotation, so a field carrying both
			// GetParam and QueryParam is put once.
			for(Class<? extends Annotation> anotationclass:anotationclasses){
				
				if (field.getAnnotation(anotationclass) != null) {
					try {
						field.setAccessible(true);
						
						
						// A null field is skipped, which leaves an optional parameter out of the
						// request. Primitive fields are never null when read this way, so they are
						// always sent, with 0 or false when unset.
						if( field.get(params) != null){
							// Numbers and booleans go through String.valueOf and are never
							// URL-encoded, so 42 becomes "42" and true becomes "true".
							if (field.getType() == Integer.class || field.getType() == int.class) {
									paramMap.put(field.getName(),String.valueOf((Integer) field.get(params)));
							} else if (field.getType() == Long.class || field.getType() == long.class){
								paramMap.put(field.getName(),String.valueOf((Long) field.get(params)));
							} else if (field.getType() == String.class) {
									String v = (String) field.get(params);
									String key = field.getName();
									if(urlencode)
										v = URLEncoder.encode(v, charset);
									paramMap.put(key,v);
							} else if (field.getType() == Boolean.class || field.getType() == boolean.class){
								String v =( (Boolean) field.get(params))+"";
								paramMap.put(field.getName(),v);
							} else if (field.getType() == Character.class || field.getType() == char.class){
						
									String v = "" + ((Character)field.get(params));
									String key = field.getName();
									if(urlencode)
										v = URLEncoder.encode(v, charset);
									paramMap.put(key,v);
							}
							
							else {
								// Any other field type throws here, but the catch below takes the
								// exception, so such a field is left out of the map.
								throw new RuntimeException("type must be String or Integer ");
							}
						}
					} catch (Exception e) {
						
					}
					break;
				}
			}
			
			
		}
		
		
		// When two fields share a name, such as a subclass field hiding one in its superclass, the
		// value put last wins.
		return paramMap;
		
	}
	

	/**
	 * This walks the fields the same way as buildHttpParamMap with urlencode true, then joins the
	 * entries.
	 */
	public static String buildHttpParams(final HttpRequestParams params ,final String charset,@SuppressWarnings("unchecked") Class<? extends Annotation> ... anotationclasses){
		
		TreeMap<String,String> paramMap = new TreeMap<String,String>();
		ArrayList<Field> fields = ParamsFieldsUtil.getAllFields(params.getClass());
		for(Field field : fields){
			for(Class<? extends Annotation> anotationclass:anotationclasses){
				
				if (field.getAnnotation(anotationclass) != null) {
					try {
						field.setAccessible(true);
						
						
						if( field.get(params) != null){
							if (field.getType() == Integer.class || field.getType() == int.class) {
									paramMap.put(field.getName(),String.valueOf((Integer) field.get(params)));
							} else if (field.getType() == Long.class || field.getType() == long.class){
								paramMap.put(field.getName(),String.valueOf((Long) field.get(params)));
							} else if (field.getType() == String.class) {
									String v = (String) field.get(params);
									paramMap.put(field.getName(),
										URLEncoder.encode(v, charset));
							} else if (field.getType() == Boolean.class || field.getType() == boolean.class){
								String v =( (Boolean) field.get(params))+"";
								paramMap.put(field.getName(),v);
							} else if (field.getType() == Character.class || field.getType() == char.class){
						
									String v = "" + ((Character)field.get(params));
									paramMap.put(field.getName(),
										URLEncoder.encode(v, charset));
							}
							
							else {
								throw new RuntimeException("type must be String or Integer ");
							}
						}
					} catch (Exception e) {
						
					}
					break;
				}
			}
			
			
		}
		
		// Fields b=2 and a="x y" give the sorted entries a and b, and so the string "a=x+y&b=2".
		StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            stringBuilder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        // The trailing ampersand is dropped. If no field was accepted, the result is an empty
        // string.
        return stringBuilder.length() == 0 ? ""
                : stringBuilder.substring(0, stringBuilder.length() - 1);
    }
		
	
	/**
	 * Only Integer, String and File fields become parts, and null fields are skipped. Long,
	 * boolean and char fields reach the throw and are dropped by the catch. String values are
	 * URL-encoded before they are wrapped, so "a b" arrives as "a+b". Every File part gets the one
	 * contentType passed in.
	 */
	public static MultipartEntity buildMultipartPostParams(final HttpRequestParams params,final String contentType , final String charset){
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
		
		ArrayList<Field> fields = ParamsFieldsUtil.getAllFields(params.getClass());
		for(Field field : fields){
			if (field.getAnnotation(MultipartParam.class) != null) {
				try {
					field.setAccessible(true);
					
					if (field.get(params) != null) {
						if (field.getType() == Integer.class || field.getType() == int.class) {
							
								reqEntity.addPart(field.getName(),
									new StringBody(String.valueOf((Integer) field.get(params))));
						
						} else if (field.getType() == String.class) {
								String v = (String) field.get(params);
								reqEntity.addPart(field.getName(),
									new StringBody(URLEncoder.encode(v, charset)));
						
						} else if (field.getType() == File.class) {
								File v = (File) field.get(params);
								reqEntity.addPart(field.getName(),
									new FileBody(v,contentType));
							
						} else {
							throw new RuntimeException("type must be String File or Integer ");
						}
					}
				} catch (Exception e) {
					
				}
			} 
		}
		
		return  reqEntity;
		
	}
	
}
