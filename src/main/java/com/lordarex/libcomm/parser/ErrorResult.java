package com.lordarex.libcomm.parser;

/**
 * Failure result of the older request stack, with the server's error code and message.
 */
public class ErrorResult extends Result {

	private int errorCode;

	private String errorMessage;

	public ErrorResult(long serverTime, int errorCode, String errorMessage) {
		super(serverTime);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Without a server time, the local clock at creation is used.
	 */
	public ErrorResult(int errorCode, String errorMessage) {
		this(System.currentTimeMillis(), errorCode, errorMessage);
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * For code 5000 with message "x" this gives "Error (5000): x".
	 */
	public String toString() {
		return "Error (" + errorCode + "): " + errorMessage;
	}

}
