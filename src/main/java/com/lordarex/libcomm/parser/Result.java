/*
 * Base result holding a millisecond timestamp, which is the local clock unless a server time is
 * given or set later.
 */
package com.lordarex.libcomm.parser;

public class Result {
	
	private long serverTime;
	
	public Result () {
		this.serverTime = System.currentTimeMillis();
	}
	
	public Result (long serverTime) {
		this.serverTime = serverTime;
	}
	
	public long getServerTime() {
		return serverTime;
	}
	
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	
}
