/*
 * Holds a response's status code, message and creation time. Success means exactly HTTP 200, so
 * any other code, including the unset -1, counts as failure.
 */
package com.lordarex.libcomm.http.response;

import org.apache.http.HttpStatus;

public class HttpResponse2 {
	
	/**
	 * Marks a code that was never set; isSuccess reports false for it.
	 */
	private static final int DEFAULT_CODE = -1;
	
	/**
	 * Stamped when the object is constructed, unless overwritten with setTimestamp.
	 */
	private long timestamp = System.currentTimeMillis();
	
	private int code = DEFAULT_CODE;

	private String message;
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getCode() {
		return code;
	}
	
	public boolean isSuccess() {
		return (this.code == HttpStatus.SC_OK);
	}
	
	public boolean isFailure() {
		return !isSuccess();
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setCode(int stateCode) {
		this.code = stateCode;
	}
	
	public void setMessage(String msg) {
		this.message = msg;
	}
	
	@Override
	public String toString() {
		return "ResponseCode: " + this.code + "Message:\n" + message;
	}
	
}
