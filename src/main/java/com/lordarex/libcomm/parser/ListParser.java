/*
 * Response parser that forwards its string-parsing step to parseList, which subclasses implement.
 */
package com.lordarex.libcomm.parser;

public abstract class ListParser<E> extends ResponseParser {
	
	@Override
	protected Result parse(String message) {
		return parseList(message);
	}
	
	protected abstract Result parseList(String message);

}
