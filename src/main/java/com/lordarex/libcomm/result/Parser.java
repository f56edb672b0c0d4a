/*
 * Turns an HTTP response into a Result: failures map straight to ErrorResult, others go through
 * parseBody, both keeping the response's timestamp.
 */
package com.lordarex.libcomm.result;

import com.lordarex.libcomm.http.response.HttpResponse2;

public abstract class Parser {

	public Result parse(HttpResponse2 response) {
		if (response.isFailure()) {
			return new ErrorResult(response.getTimestamp(), response.getCode(), response.getMessage());
		}
		Result result = parseBody(response.getMessage());
		// Replaces the construction-time stamp.
		result.setTimestamp(response.getTimestamp());
		return result;
	}
	
	protected abstract Result parseBody(String body);

}
