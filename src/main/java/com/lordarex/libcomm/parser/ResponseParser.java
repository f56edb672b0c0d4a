/*
 * Turns a Response into a Result: error codes become an ErrorResult, and anything else goes to the
 * subclass's message parser.
 */
package com.lordarex.libcomm.parser;

import com.lordarex.libcomm.http.responses.Response;

public abstract class ResponseParser {

	public Result parse(Response resp) {
		Result result = null;
		if (resp.isErrorCode()) {
			result = new ErrorResult(resp.getServerTime(), resp.getCode(), resp.getMessage());
		} else {
			result = parse(resp.getMessage());
			// Replaces the local-clock time the parsed result was built with by the response's
			// server time.
			result.setServerTime(resp.getServerTime());
		}
		return result;
	}

	protected abstract Result parse(String message);

}
