package com.lordarex.libmars.comm;

/** Another name of ResponseParser, kept for its callers. */
public class JsonParser<Data> extends ResponseParser<Data> {

	/**
	 * Adds nothing; the envelope fields and the parsing are ResponseParser's.
	 */
	public JsonParser(Class<Data> dataClass) {
		super(dataClass);
	}
}
