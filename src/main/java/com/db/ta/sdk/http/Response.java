package com.db.ta.sdk.http;

/**
 * An answer of the ad server; the raw body is kept for hosts that draw the ad themselves.
 */
public class Response {
	/**
	 * Set by TmResponseBuilder to the unparsed body, so it also holds fields the SDK does not
	 * read.
	 */
	protected String rawData;

	public String getRawData() {
		return rawData;
	}
}
