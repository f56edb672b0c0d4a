package com.lordarex.libcomm.http.responses;

import com.lordarex.libcomm.http.response.HttpResponse2;

/**
 * The older request stack's name for an HTTP response: HttpResponse2 under the names that
 * HttpExecutor, ResponseParser and CommToolkit use. The server time is the response's Date.
 */
public class Response extends HttpResponse2 {

	public void setResponseMessage(String message) {
		setMessage(message);
	}

	public void setResponseCode(int code) {
		setCode(code);
	}

	/**
	 * The server time is kept as the base timestamp, so both name pairs read and write the same
	 * value.
	 */
	public void setServerTime(long serverTime) {
		setTimestamp(serverTime);
	}

	public long getServerTime() {
		return getTimestamp();
	}

	public boolean isSuccessCode() {
		return isSuccess();
	}

	public boolean isErrorCode() {
		return isFailure();
	}

}
