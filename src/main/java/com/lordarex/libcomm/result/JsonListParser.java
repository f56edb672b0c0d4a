/*
 * Parses a text body into a list of elementClass items wrapped in a ListDataResult. With checkCode
 * off the body must be a bare array; with it on, it must be an object whose codeKey holds an int
 * and whose dataKey holds the array. Gson's JsonReader streams through the text, decoding each
 * element in place, and any exception ends in an ErrorResult instead of propagating.
 */
package com.lordarex.libcomm.result;

import com.lordarex.libcomm.utils.JsonCodec;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class JsonListParser<E> extends TextParser<E> {

	private static String TAG = "JsonParser";
	
	public int successCode = 1;
	
	public String codeKey = "code";
	
	public String reasonKey = "reason";
	
	public String dataKey = "data";
	
	private Class<E> elementClass;
	
	public boolean checkCode = true;
	
	/**
	 * With 2, a five-element array yields its first two items and the rest stay unread; 0 yields
	 * an empty list.
	 */
	public int maxCount = Integer.MAX_VALUE;
	
	public JsonListParser() {}
	
	public JsonListParser(Class<E> elementClass, String codeKey) {
		this.codeKey = codeKey;
		this.elementClass = elementClass;
	}
	
	public JsonListParser(Class<E> elementClass, String codeKey, String reasonKey, String dataKey, int successCode) {
		this.codeKey = codeKey;
		this.reasonKey = reasonKey;
		this.dataKey = dataKey;
		this.successCode = successCode;
		this.elementClass = elementClass;
	}
	
	public JsonListParser(Class<E> elementClass, String codeKey, String reasonKey, String dataKey, int successCode, boolean checkCode) {
		this.codeKey = codeKey;
		this.reasonKey = reasonKey;
		this.dataKey = dataKey;
		this.successCode = successCode;
		this.elementClass = elementClass;
		this.checkCode = checkCode;
	}
	
	public JsonListParser(Class<E> elementClass, String codeKey, String reasonKey, String dataKey, int successCode, boolean checkCode, int maxCount) {
		this.codeKey = codeKey;
		this.reasonKey = reasonKey;
		this.dataKey = dataKey;
		this.successCode = successCode;
		this.elementClass = elementClass;
		this.checkCode = checkCode;
		this.maxCount = maxCount;
	}

	@Override
	protected Result parseContent(String msg) {
		try {
			com.google.gson.Gson gson = JsonCodec.getGson();
			StringReader reader = new StringReader(msg);
			com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(reader);
			List<E> values = new ArrayList<E>();
			if (!checkCode) {
				jsonReader.beginArray();
				for (int i = 0; jsonReader.hasNext(); i++) {
					// Stop reading once maxCount elements were collected
					if (i >= maxCount) {
						return new ListDataResult<E>(values);
					}
					values.add((E) gson.fromJson(jsonReader, elementClass));
				}
				jsonReader.endArray();
				return new ListDataResult<E>(values);
			}
			// Keys are handled in the order they appear.
			jsonReader.beginObject();
			Result result = null;
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				if (name.equals(codeKey)) {
					// A mismatch returns at once with code -1, discarding items read so far.
					if (jsonReader.nextInt() != successCode){
						result = new ErrorResult(-1, "Network error.");
						return result;
					}
				} else if (name.equals(dataKey)) {
					jsonReader.beginArray();
					for (int i = 0; jsonReader.hasNext(); i++) {
						// Stop reading once maxCount elements were collected
						if (i >= maxCount) {
							// Returning here means a code key placed after the data is never
							// checked.
							return new ListDataResult<E>(values);
						}
						values.add((E) gson.fromJson(jsonReader, elementClass));
					}
					jsonReader.endArray();
					result = new ListDataResult<E>(values);
				} else {
					// Every other key, reasonKey included, is skipped whole.
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
			// No dataKey in the object: code 0 even if the code matched.
			if (result == null) {
				result = new ErrorResult(0, "Data key does not exist.");
			}
			return result;
		} catch(Exception e) {
			// Malformed JSON, for example, arrives as code 1000 with the exception's class name
			// before its message.
			return new ErrorResult(ErrorResult.DEFAULT_CODE, e.getClass().getSimpleName() + " -> " + e.getMessage());
		}
	}

}
