package com.lordarex.libmars.comm;

/** Another name of ResponseParser, kept for its callers. */
public class BaseParser<Data> extends ResponseParser<Data> {

	/**
	 * Adds nothing; the envelope fields and the parsing are ResponseParser's.
	 */
	public BaseParser(Class<Data> dataClass) {
		super(dataClass);
	}
}
