/*
 * Parses a body into one dataClass object, optionally unwrapped from an envelope. With an empty
 * dataKey the whole body is decoded; otherwise the top-level object is walked key by key, testing
 * codeKey against successCode, decoding dataKey's value and keeping reasonKey's string. Whichever
 * comes first, a failing code or the data, fixes the result.
 */
package com.lordarex.libcomm.result;

import android.text.TextUtils;

import com.lordarex.libcomm.utils.EmptyResult;
import com.lordarex.libcomm.utils.JsonCodec;

import java.io.StringReader;

public class JsonObjectParser<Data> extends Parser {

	private static String TAG = "JsonParser";
	
	public int successCode = 1;
	
	public String codeKey = "code";
	
	public String reasonKey = "reason";
	
	public String dataKey = "data";
	
	Class<Data> dataClass;
	
	public boolean checkCode = true;
	
	public JsonObjectParser(Class<Data> dataClass) {
		this.dataClass = dataClass;
	}
	
	public JsonObjectParser(String codeKey, Class<Data> dataClass) {
		this(dataClass);
		this.codeKey = codeKey;
	}
	
	public JsonObjectParser(String codeKey, String dataKey, Class<Data> dataClass) {
		this(dataClass);
		this.codeKey = codeKey;
		this.dataKey = dataKey;
	}
	
	public JsonObjectParser(String codeKey, String reasonKey, String dataKey, int successCode, Class<Data> dataClass) {
		this(dataClass);
		this.codeKey = codeKey;
		this.reasonKey = reasonKey;
		this.dataKey = dataKey;
		this.successCode = successCode;
	}
	
	public JsonObjectParser(String codeKey, String reasonKey, String dataKey, int successCode, boolean checkCode, Class<Data> dataClass) {
		this(dataClass);
		this.codeKey = codeKey;
		this.reasonKey = reasonKey;
		this.dataKey = dataKey;
		this.successCode = successCode;
		this.checkCode = checkCode;
	}
	
	/**
	 * Used for the data value only; the empty-dataKey path calls JsonCodec directly.
	 */
	protected com.google.gson.Gson getGson() {
		return JsonCodec.getGson();
	}

	@Override
	protected Result parseBody(String body) {
		try {
			// No envelope, so no code check.
			if (TextUtils.isEmpty(dataKey)) {
				Data data = JsonCodec.getGson().fromJson(body, dataClass);
				return new DataResult<Data>(data);
			}
			StringReader reader = new StringReader(body);
			com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(reader);
			jsonReader.beginObject();
			Result result = null;
			String reason = null;
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				// A failing code keeps its own number: {"code":5} gives ErrorResult code 5.
				if (checkCode && name.equals(codeKey) && result == null) {
					int code = jsonReader.nextInt();
					if (code != successCode) {
					    result = new ErrorResult(code, "Network Error");
					}
				} else if (name.equals(dataKey) && result == null) {
					Data data = (Data) getGson().fromJson(jsonReader, dataClass);
					result = new DataResult<Data>(data);
				} else if (!TextUtils.isEmpty(reasonKey) && name.equals(reasonKey)) {
					reason = jsonReader.nextString();
				} else {
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
			
			// {"code":2,"reason":"busy"} thus becomes ErrorResult(2, "busy"); a reason never
			// alters a DataResult.
			if (reason != null && result != null && result instanceof ErrorResult) {
				((ErrorResult)result).setMessage(reason);
			}
			if (result == null) {
			    // With no data and no failing code, only an EmptyResult target counts as success.
			    if (dataClass == EmptyResult.class) {
			        result = new DataResult<EmptyResult>(new EmptyResult());
			    } else {
			        result = new ErrorResult(0, "Data key does not exist.");
			    }
			}
			return result;
			
		} catch(Exception e) {
		    // Malformed JSON or a type mismatch lands here as code 1000, message prefixed by the
		    // exception class name.
		    return new ErrorResult(ErrorResult.DEFAULT_CODE, e.getClass().getSimpleName() + " -> " + e.getMessage());
		}
	}

}
