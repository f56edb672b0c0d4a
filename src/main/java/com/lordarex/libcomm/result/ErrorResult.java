/*
 * Failure result with an integer code and a message; toString renders code 404 and "Not found" as
 * "Error (404): Not found".
 */
package com.lordarex.libcomm.result;

public class ErrorResult extends Result {
	
	/**
	 * Code the JSON parsers give to exceptions thrown while reading.
	 */
	public final static int DEFAULT_CODE = 1000;
	
	private int code;
	
	private String message;

	public ErrorResult(long timestamp, int code, String message) {
		super(timestamp);
		this.code = code;
		this.message = message;
	}
	
	public ErrorResult(int code, String message) {
		this(System.currentTimeMillis(), code, message);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String toString() {
		return "Error (" + code + "): " + message;
	}

}
