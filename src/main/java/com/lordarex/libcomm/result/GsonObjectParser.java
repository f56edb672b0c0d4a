/*
 * Decodes a whole response body into one object of dataClass with Gson, giving a DataResult on
 * success or an ErrorResult with code -1 and the exception message on any exception.
 */
package com.lordarex.libcomm.result;

import com.lordarex.libcomm.utils.JsonCodec;

public class GsonObjectParser<Data> extends Parser {
	
	private com.google.gson.Gson gson;
	
	private Class<Data> dataClass;
	
	public GsonObjectParser(Class<Data> dataClass, com.google.gson.Gson gson) {
		this.dataClass = dataClass;
		this.gson = gson;
	}
	
	public GsonObjectParser(Class<Data> dataClass) {
		this.dataClass = dataClass;
		// Without a Gson argument, JsonCodec's default instance is used.
		this.gson = JsonCodec.getDefaultGson();
	}
	
	public void setGson(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	@Override
	protected Result parseBody(String body) {
		try {
			Data data = gson.fromJson(body, dataClass);
			return new DataResult<Data>(data);
		} catch(Exception e) {
			return new ErrorResult(-1, e.getMessage());
		}
	}
	
}
