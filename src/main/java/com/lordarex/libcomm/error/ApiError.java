package com.lordarex.libcomm.error;

import com.lordarex.libcomm.result.ErrorResult;

/**
 * A request error as the search and coin tasks hand it on: an ErrorResult read by its message.
 */
public class ApiError extends ErrorResult {

	public ApiError(int code, String message) {
		super(code, message);
	}

	/**
	 * The same text as getMessage, under the name callers read.
	 */
	public String getErrorMsg() {
		return getMessage();
	}

}
