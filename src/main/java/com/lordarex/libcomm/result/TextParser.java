/*
 * Parser whose body handling is delegated unchanged to parseContent.
 */
package com.lordarex.libcomm.result;

public abstract class TextParser<E> extends Parser {

	@Override
	protected Result parseBody(String body) {
		return parseContent(body);
	}
	
	protected abstract Result parseContent(String content);

}
