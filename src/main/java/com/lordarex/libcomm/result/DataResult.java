/*
 * Wraps one payload, stamped with the current time when constructed.
 */
package com.lordarex.libcomm.result;

public class DataResult<Data> extends Result {

	private Data data;
	
	public DataResult(Data data) {
		super(System.currentTimeMillis());
		this.data = data;
	}
	
	public Data getData() {
		return data;
	}

}
