/*
 * Base result holding a millisecond timestamp, the construction time unless given or later set.
 */
package com.lordarex.libcomm.result;

public class Result {
	
	private long timestamp;
	
	public Result() {
		this.timestamp = System.currentTimeMillis();
	}
	
	public Result(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
