package com.lordarex.libmars.comm;

import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.result.Result;

/**
 * Parser of the app's API envelope {errcode, errmsg, data}, errcode 0 being success. Subclasses
 * may override parse(String).
 */
public class ResponseParser<Data> extends JsonObjectParser<Data> {

	public ResponseParser(Class<Data> dataClass) {
		super("errcode", "errmsg", "data", 0, true, dataClass);
	}

	/**
	 * Calls the base parseBody directly, because calling this class's parseBody here would loop
	 * back into this method.
	 */
	protected Result parse(String body) {
		return super.parseBody(body);
	}

	@Override
	protected final Result parseBody(String body) {
		return parse(body);
	}
}
